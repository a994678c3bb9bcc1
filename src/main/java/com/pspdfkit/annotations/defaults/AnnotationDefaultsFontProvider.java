package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.fonts.Font;

import java.util.List;

/**
 * Supplies the default font and the fonts to choose from; the default should be among them.
 */
@Deprecated
public interface AnnotationDefaultsFontProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default annotation font. This font should be one of those returned by
     * {@link #getAvailableFonts()}.
     */
    @NonNull
    Font getDefaultFont();

    List<Font> getAvailableFonts();
}
