package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

/**
 * Supplies a non-null default text for annotations that show overlay text.
 */
@Deprecated
public interface AnnotationDefaultsOverlayTextProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default annotation overlay text.
     */
    @NonNull
    String getDefaultOverlayText();
}
