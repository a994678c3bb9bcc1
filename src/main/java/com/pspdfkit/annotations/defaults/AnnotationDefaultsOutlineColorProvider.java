package com.pspdfkit.annotations.defaults;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Outline counterpart of the color provider; the default outline color must be an entry of the
 * available outline colors.
 */
@Deprecated
public interface AnnotationDefaultsOutlineColorProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default selected annotation outline color. This color must be one of those
     * returned by {@link #getAvailableOutlineColors()}.
     */
    @ColorInt
    int getDefaultOutlineColor();

    /**
     * @return The available annotation outline colors in the color picker.
     */
    @NonNull
    int[] getAvailableOutlineColors();

}
