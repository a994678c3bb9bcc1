package com.pspdfkit.annotations.defaults;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Supplies the default color and picker palette; the default must appear in the palette array.
 */
@Deprecated
public interface AnnotationDefaultsColorProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default selected annotation color. This color must be one of those returned by
     * {@link #getAvailableColors()}.
     */
    @ColorInt
    int getDefaultColor();

    /**
     * @return The available annotation colors in the color picker.
     */
    @NonNull
    int[] getAvailableColors();

}
