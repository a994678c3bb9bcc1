// Stand-in for the PDF SDK's AnnotationDefaultsRepeatOverlayTextProvider.
package com.pspdfkit.annotations.defaults;

public interface AnnotationDefaultsRepeatOverlayTextProvider extends AnnotationDefaultsProvider {
    boolean getDefaultRepeatOverlayTextSetting();
}
