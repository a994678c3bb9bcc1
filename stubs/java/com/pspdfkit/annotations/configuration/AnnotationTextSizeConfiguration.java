// Stand-in for the PDF SDK's AnnotationTextSizeConfiguration.
package com.pspdfkit.annotations.configuration;

public interface AnnotationTextSizeConfiguration extends AnnotationConfiguration {
    float getDefaultTextSize();
    float getMinTextSize();
    float getMaxTextSize();
}
