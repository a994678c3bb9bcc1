// Stand-in for the PDF SDK's ShapeAnnotationDefaultsProvider.
package com.pspdfkit.annotations.defaults;

import android.content.Context;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import java.util.EnumSet;

public class ShapeAnnotationDefaultsProvider implements AnnotationDefaultsProvider {
    public ShapeAnnotationDefaultsProvider(Context context, AnnotationType type) {}

    public ShapeAnnotationDefaultsProvider(Context context, AnnotationTool tool) {}

    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        return EnumSet.of(AnnotationProperty.COLOR, AnnotationProperty.FILL_COLOR, AnnotationProperty.THICKNESS,
                AnnotationProperty.BORDER_STYLE, AnnotationProperty.ANNOTATION_NOTE, AnnotationProperty.ANNOTATION_ALPHA);
    }

    @Override
    public boolean forceDefaults() { return false; }
}
