// Stand-in for the PDF SDK's AnnotationFillColorConfiguration.
package com.pspdfkit.annotations.configuration;

import java.util.List;

public interface AnnotationFillColorConfiguration extends AnnotationConfiguration {
    int getDefaultFillColor();
    List<Integer> getAvailableFillColors();
    boolean customColorPickerEnabled();
}
