// Stand-in for the PDF SDK's AnnotationPreviewConfiguration.
package com.pspdfkit.annotations.configuration;

public interface AnnotationPreviewConfiguration extends AnnotationConfiguration {
    boolean isPreviewEnabled();
}
