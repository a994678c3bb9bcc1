// Stand-in for the PDF SDK's AnnotationToolConfigBuilder.
package com.pspdfkit.framework;

import android.content.Context;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.framework.utilities.AnnotationUtils;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

public abstract class AnnotationToolConfigBuilder<T> extends PropertyConfigBuilder<T> {
    public AnnotationToolConfigBuilder(Context context, AnnotationTool tool, AnnotationProperty... supportedProperties) {
        super(supportedProperties);
        values.put(AnnotationProperty.COLOR, AnnotationUtils.getDefaultColor(context, tool));
    }

    public T setDefaultAlpha(float alpha) { return set(AnnotationProperty.ANNOTATION_ALPHA, alpha); }
    public T setDefaultColor(int color) { return set(AnnotationProperty.COLOR, color); }
    public T setDefaultThickness(float thickness) { return set(AnnotationProperty.THICKNESS, thickness); }

    protected void validateConfig() {
        Object alpha = values.get(AnnotationProperty.ANNOTATION_ALPHA), thickness = values.get(AnnotationProperty.THICKNESS);
        if (alpha != null && ((Float) alpha < 0f || (Float) alpha > 1f)) throw new IllegalStateException("Default alpha must be within 0 and 1.");
        if (thickness != null && (Float) thickness <= 0f) throw new IllegalStateException("Default thickness must be positive.");
    }
}
