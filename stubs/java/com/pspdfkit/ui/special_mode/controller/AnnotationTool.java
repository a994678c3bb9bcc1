// Stand-in for the PDF SDK's AnnotationTool.
package com.pspdfkit.ui.special_mode.controller;

import com.pspdfkit.annotations.AnnotationType;

/**
 * The SDK enum has more tools than this stub, such as NOTE and STAMP.
 */
public enum AnnotationTool {
    INK(AnnotationType.INK), MAGIC_INK(AnnotationType.INK), HIGHLIGHT(AnnotationType.HIGHLIGHT), UNDERLINE(AnnotationType.UNDERLINE),
    SQUIGGLY(AnnotationType.SQUIGGLY), STRIKEOUT(AnnotationType.STRIKEOUT), FREETEXT(AnnotationType.FREETEXT),
    FREETEXT_CALLOUT(AnnotationType.FREETEXT), LINE(AnnotationType.LINE), POLYLINE(AnnotationType.POLYLINE), SQUARE(AnnotationType.SQUARE),
    CIRCLE(AnnotationType.CIRCLE), POLYGON(AnnotationType.POLYGON), IMAGE(AnnotationType.STAMP), SOUND(AnnotationType.SOUND),
    REDACTION(AnnotationType.REDACT), ERASER(AnnotationType.NONE);

    private final AnnotationType annotationType;

    AnnotationTool(AnnotationType annotationType) { this.annotationType = annotationType; }

    public AnnotationType toAnnotationType() { return annotationType; }
}
