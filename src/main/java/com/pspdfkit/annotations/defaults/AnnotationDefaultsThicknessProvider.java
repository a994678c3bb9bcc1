package com.pspdfkit.annotations.defaults;

import androidx.annotation.FloatRange;

/**
 * Supplies thickness bounds, each at least 1; the default must lie between them, e.g. 10 within 1
 * to 40.
 */
@Deprecated
public interface AnnotationDefaultsThicknessProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default annotation thickness. This must be a value between
     * {@link #getMinThickness()} and {@link #getMaxThickness()}.
     */
    @FloatRange(from = 1.0)
    float getDefaultThickness();

    /**
     * @return The minimum annotation thickness.
     */
    @FloatRange(from = 1.0)
    float getMinThickness();

    /**
     * @return The maximum annotation thickness.
     */
    @FloatRange(from = 1.0)
    float getMaxThickness();
}
