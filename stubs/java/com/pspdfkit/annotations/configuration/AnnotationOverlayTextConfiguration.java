// Stand-in for the PDF SDK's AnnotationOverlayTextConfiguration.
package com.pspdfkit.annotations.configuration;

public interface AnnotationOverlayTextConfiguration extends AnnotationConfiguration {
    String getDefaultOverlayText();
    boolean getDefaultRepeatOverlayTextSetting();
}
