/*
 * Pairs a ShapeTemplate, resolved from its identifier string, with an integer value; an identifier
 * that matches no template resolves to NO_TEMPLATE.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

/**
 * Class containing a shape template and its corresponding value.
 */
public final class ShapeTemplateEntry {

    @NonNull private final ShapeTemplate template;

    private final int value;

    /**
     * Resolution is by exact, case-sensitive string equality.
     */
    ShapeTemplateEntry(@NonNull final String identifier, final int value) {
        this(ShapeTemplate.fromIdentifier(identifier), value);
    }

    private ShapeTemplateEntry(@NonNull final ShapeTemplate template, final int value) {
        this.template = template;
        this.value = value;
    }

    @NonNull
    public final ShapeTemplate getTemplate() {
        return template;
    }

    public final int getValue() {
        return value;
    }
}
