package com.pspdfkit.annotations.defaults;

import androidx.annotation.FloatRange;

/**
 * Supplies default, minimum and maximum opacity, each annotated to stay within 0 and 1 inclusive.
 */
@Deprecated
public interface AnnotationDefaultsAlphaProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default annotation alpha (from 0 to 1).
     */
    @FloatRange(from = 0, to = 1)
    float getDefaultAlpha();

    /**
     * @return The minimum annotation alpha (from 0 to 1).
     */
    @FloatRange(from = 0, to = 1)
    float getMinAlpha();

    /**
     * @return The maximum annotation alpha (from 0 to 1).
     */
    @FloatRange(from = 0, to = 1)
    float getMaxAlpha();
}
