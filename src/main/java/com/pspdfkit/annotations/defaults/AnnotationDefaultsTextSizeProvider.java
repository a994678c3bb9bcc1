package com.pspdfkit.annotations.defaults;

import androidx.annotation.FloatRange;

/**
 * Supplies text size bounds, each at least 1; the default must lie between the minimum and
 * maximum.
 */
@Deprecated
public interface AnnotationDefaultsTextSizeProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default annotation text size. This must be a value between
     * {@link #getMinTextSize()} and {@link #getMaxTextSize()}.
     */
    @FloatRange(from = 1.0)
    float getDefaultTextSize();

    /**
     * @return The minimum annotation text size.
     */
    @FloatRange(from = 1.0)
    float getMinTextSize();

    /**
     * @return The maximum annotation text size.
     */
    @FloatRange(from = 1.0)
    float getMaxTextSize();
}
