// Stand-in for the PDF SDK's NoteAnnotationDefaultsProvider.
package com.pspdfkit.annotations.defaults;

import android.content.Context;
import java.util.EnumSet;

public class NoteAnnotationDefaultsProvider implements AnnotationDefaultsProvider {
    public NoteAnnotationDefaultsProvider(Context context) {}

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() { return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.ANNOTATION_NOTE); }

    @Override
    public boolean forceDefaults() { return false; }
}
