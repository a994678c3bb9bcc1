package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.inspector.views.BorderStylePreset;

import java.util.List;

/**
 * Supplies the selected border style preset and the list offered in the picker; neither may be
 * null.
 */
@Deprecated
public interface AnnotationDefaultsBorderStyleProvider extends AnnotationDefaultsProvider {

    /**
     * @return The annotation selected border style preset.
     */
    @NonNull
    BorderStylePreset getDefaultBorderStylePreset();

    /**
     * @return The annotation available border style presets. This defines the presets shown
     * in the border style picker.
     */
    @NonNull
    List<BorderStylePreset> getBorderStylePresets();
}
