// Stand-in for the PDF SDK's AnnotationCategory.
package com.pspdfkit.framework;

public enum AnnotationCategory { FREETEXT_ANNOTATIONS, FREETEXT_CALLOUT_ANNOTATIONS, HIGHLIGHT_ANNOTATIONS, IMAGE_ANNOTATIONS }
