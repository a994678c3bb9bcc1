package com.pspdfkit.framework;

import androidx.annotation.NonNull;

/**
 * Enum of shape annotation templates, looked up by their identifier.
 */

public enum ShapeTemplate {
    /**
     * Rectangle shape template.
     */
    RECTANGLE("PSPDFShapeTemplateIdentifierRectangle"),

    /**
     * Circle shape template.
     */
    CIRCLE("PSPDFShapeTemplateIdentifierCircle"),

    /**
     * Line shape template.
     */
    LINE("PSPDFShapeTemplateIdentifierLine"),

    /**
     * Line with an arrow at its start.
     */
    LINE_ARROW_START("PSPDFShapeTemplateIdentifierLineArrowStart"),

    /**
     * Line with an arrow at its end.
     */
    LINE_ARROW_END("PSPDFShapeTemplateIdentifierLineArrowEnd"),

    /**
     * Curve shape template.
     */
    CURVE("PSPDFShapeTemplateIdentifierCurve"),

    /**
     * No shape annotation template.
     */
    NO_TEMPLATE("");

    /**
     * fromIdentifier matches against these exact strings, so changing one stops existing
     * identifiers from resolving to that constant.
     */
    @NonNull private final String identifier;

    ShapeTemplate(@NonNull final String identifier) {
        this.identifier = identifier;
    }

    /**
     * Matching is exact and case-sensitive. An identifier that matches no constant yields
     * NO_TEMPLATE instead of throwing, so callers never receive null.
     */
    @NonNull
    public static ShapeTemplate fromIdentifier(@NonNull final String identifier) {
        for (ShapeTemplate value : values()) {
            if (value.identifier.equals(identifier)) {
                return value;
            }
        }

        return NO_TEMPLATE;
    }
}
