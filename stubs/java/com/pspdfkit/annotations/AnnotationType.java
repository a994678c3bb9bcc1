// Stand-in for the PDF SDK's AnnotationType.
package com.pspdfkit.annotations;

public enum AnnotationType {
    NONE, INK, LINE, POLYLINE, SQUARE, CIRCLE, POLYGON, FREETEXT, NOTE, UNDERLINE, SQUIGGLY, STRIKEOUT, HIGHLIGHT, STAMP, FILE,
    REDACT, SOUND, SCREEN, RICHMEDIA, LINK, WIDGET
}
