// Stand-in for the PDF SDK's PrintOptions.
package com.pspdfkit.document.printing;

public class PrintOptions {
    public enum AnnotationProcessingMode { FLATTEN }

    private final AnnotationProcessingMode annotationProcessingMode;

    public PrintOptions(AnnotationProcessingMode annotationProcessingMode) { this.annotationProcessingMode = annotationProcessingMode; }

    public AnnotationProcessingMode getAnnotationProcessingMode() { return annotationProcessingMode; }
}
