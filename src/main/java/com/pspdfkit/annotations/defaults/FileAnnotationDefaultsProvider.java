package com.pspdfkit.annotations.defaults;

import androidx.annotation.NonNull;

import java.util.EnumSet;

/**
 * A simple file annotation default provider. It only supports the annotation note property.
 */
@Deprecated
public class FileAnnotationDefaultsProvider implements AnnotationDefaultsProvider {
    @NonNull
    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        // Only the note property is supported, so this provider supplies no value getters beyond
        // the base interface.
        return EnumSet.of(AnnotationProperty.ANNOTATION_NOTE);
    }

    @Override
    public boolean forceDefaults() {
        return false;
    }
}
