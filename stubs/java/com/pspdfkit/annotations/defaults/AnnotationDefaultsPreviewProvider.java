// Stand-in for the PDF SDK's AnnotationDefaultsPreviewProvider.
package com.pspdfkit.annotations.defaults;

public interface AnnotationDefaultsPreviewProvider extends AnnotationDefaultsProvider {
    boolean isPreviewEnabled();
}
