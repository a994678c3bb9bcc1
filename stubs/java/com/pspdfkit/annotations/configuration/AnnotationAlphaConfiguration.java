// Stand-in for the PDF SDK's AnnotationAlphaConfiguration.
package com.pspdfkit.annotations.configuration;

public interface AnnotationAlphaConfiguration extends AnnotationConfiguration {
    float getDefaultAlpha();
    float getMinAlpha();
    float getMaxAlpha();
}
