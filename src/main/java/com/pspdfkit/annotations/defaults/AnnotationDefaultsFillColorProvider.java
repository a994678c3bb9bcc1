package com.pspdfkit.annotations.defaults;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Fill counterpart of the color provider: the default fill color must be an entry of the available
 * fill colors.
 */
@Deprecated
public interface AnnotationDefaultsFillColorProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default selected annotation background color. This color must be one of those
     * returned by {@link #getAvailableFillColors()}.
     */
    @ColorInt
    int getDefaultFillColor();

    /**
     * @return The available annotation background colors in the color picker.
     */
    @NonNull
    int[] getAvailableFillColors();

}
