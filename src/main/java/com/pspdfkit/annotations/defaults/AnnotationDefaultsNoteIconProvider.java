package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

/**
 * Supplies note icon names for the icon picker; the default name must match one of the available
 * names.
 */
@Deprecated
public interface AnnotationDefaultsNoteIconProvider extends AnnotationDefaultsProvider {

    /**
     * @return The default annotation icon for notes. This name must be one of the names returned by
     * {@link #getAvailableIconNames()}.
     */
    @NonNull
    String getDefaultIconName();

    /**
     * @return The available icon names for notes. This array will be used to populate the icon
     * picker.
     */
    @NonNull
    String[] getAvailableIconNames();
}
