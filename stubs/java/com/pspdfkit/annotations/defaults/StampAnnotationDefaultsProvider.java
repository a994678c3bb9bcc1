// Stand-in for the PDF SDK's StampAnnotationDefaultsProvider.
package com.pspdfkit.annotations.defaults;

import android.content.Context;
import java.util.EnumSet;

public class StampAnnotationDefaultsProvider implements AnnotationDefaultsProvider {
    public StampAnnotationDefaultsProvider(Context context) {}

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() { return EnumSet.of(AnnotationProperty.ANNOTATION_NOTE); }

    @Override
    public boolean forceDefaults() { return false; }
}
