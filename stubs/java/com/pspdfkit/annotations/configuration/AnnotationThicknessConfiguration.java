// Stand-in for the PDF SDK's AnnotationThicknessConfiguration.
package com.pspdfkit.annotations.configuration;

public interface AnnotationThicknessConfiguration extends AnnotationConfiguration {
    float getDefaultThickness();
    float getMinThickness();
    float getMaxThickness();
}
