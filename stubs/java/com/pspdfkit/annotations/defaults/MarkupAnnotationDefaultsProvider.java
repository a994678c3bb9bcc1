// Stand-in for the PDF SDK's MarkupAnnotationDefaultsProvider.
package com.pspdfkit.annotations.defaults;

import android.content.Context;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import java.util.EnumSet;

public class MarkupAnnotationDefaultsProvider implements AnnotationDefaultsProvider {
    public MarkupAnnotationDefaultsProvider(Context context, AnnotationTool tool) {}

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.ANNOTATION_ALPHA, AnnotationProperty.ANNOTATION_NOTE);
    }

    @Override
    public boolean forceDefaults() { return false; }
}
