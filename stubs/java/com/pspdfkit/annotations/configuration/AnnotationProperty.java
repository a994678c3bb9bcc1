// Stand-in for the PDF SDK's AnnotationProperty.
package com.pspdfkit.annotations.configuration;

public enum AnnotationProperty {
    COLOR, FILL_COLOR, TEXT_SIZE, ANNOTATION_ALPHA, THICKNESS, BORDER_STYLE, LINE_ENDS, LINE_ENDS_FILL_COLOR, FONT, ANNOTATION_NOTE
}
