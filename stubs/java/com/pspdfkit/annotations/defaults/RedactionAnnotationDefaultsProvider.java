// Stand-in for the PDF SDK's RedactionAnnotationDefaultsProvider.
package com.pspdfkit.annotations.defaults;

import android.content.Context;
import java.util.EnumSet;

public class RedactionAnnotationDefaultsProvider implements AnnotationDefaultsProvider {
    public RedactionAnnotationDefaultsProvider(Context context) {}

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() { return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.FILL_COLOR); }

    @Override
    public boolean forceDefaults() { return false; }
}
