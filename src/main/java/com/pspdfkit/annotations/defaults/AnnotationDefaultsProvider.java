package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import java.util.EnumSet;

/**
 * Base of all defaults providers: declares which properties it covers and whether its defaults are
 * forced.
 */
@Deprecated
public interface AnnotationDefaultsProvider {

    /**
     * Get the annotation properties supported by this provider.
     *
     * @return An EnumSet of supported annotation properties
     */
    @NonNull
    EnumSet<AnnotationProperty> getSupportedProperties();

    /**
     * @return Whether the defaults supplied by this provider should be forced.
     */
    boolean forceDefaults();
}
