// Stand-in for the PDF SDK's AnnotationOutlineColorConfiguration.
package com.pspdfkit.annotations.configuration;

import java.util.List;

public interface AnnotationOutlineColorConfiguration extends AnnotationConfiguration {
    int getDefaultOutlineColor();
    List<Integer> getAvailableOutlineColors();
    boolean customColorPickerEnabled();
}
