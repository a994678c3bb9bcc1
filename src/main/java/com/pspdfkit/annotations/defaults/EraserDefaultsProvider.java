/*
 * Supplies fixed eraser thickness bounds: default and minimum both 10, maximum 40, with defaults
 * not forced.
 */
package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import java.util.EnumSet;

/**
 * A simple provider of thickness defaults for the eraser tool.
 */
@Deprecated
public class EraserDefaultsProvider implements AnnotationDefaultsThicknessProvider {

    @Override
    public boolean forceDefaults() {
        return false;
    }

    @NonNull
    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        // An empty set: the eraser reports no supported annotation property, only the thickness
        // values below.
        return EnumSet.noneOf(AnnotationProperty.class);
    }

    @Override
    public float getDefaultThickness() {
        return 10;
    }

    @Override
    public float getMinThickness() {
        return 10;
    }

    @Override
    public float getMaxThickness() {
        return 40;
    }
}
