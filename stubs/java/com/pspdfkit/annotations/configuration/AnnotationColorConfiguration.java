// Stand-in for the PDF SDK's AnnotationColorConfiguration.
package com.pspdfkit.annotations.configuration;

import java.util.List;

public interface AnnotationColorConfiguration extends AnnotationConfiguration {
    int getDefaultColor();
    List<Integer> getAvailableColors();
    boolean customColorPickerEnabled();
}
