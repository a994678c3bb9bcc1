/*
 * Supplies fixed defaults for ink drawings. Opacity ranges from 0 to 1 and starts opaque, and
 * thickness ranges from 1 to 40 and starts at 10. Colors come from AnnotationUtils for the INK
 * tool, aggregation is automatic and preview is on. The context is kept in a protected field and
 * is used only by the default color lookup.
 */
package com.pspdfkit.annotations.defaults;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pspdfkit.configuration.annotations.AnnotationAggregationStrategy;
import com.pspdfkit.framework.utilities.AnnotationUtils;
import com.pspdfkit.framework.utilities.PrimitiveArrayUtils;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.EnumSet;

/**
 * A simple default {@link AnnotationDefaultsProvider} implementation for ink annotations
 * (drawings).
 */
@Deprecated
public class InkAnnotationDefaultsProvider implements AnnotationAggregationStrategyDefaultsProvider,
        AnnotationDefaultsAlphaProvider, AnnotationDefaultsColorProvider, AnnotationDefaultsPreviewProvider, AnnotationDefaultsThicknessProvider {

    @NonNull protected final Context context;

    /**
     * Constructor for {@link InkAnnotationDefaultsProvider}.
     *
     * @param context - a context reference to be used by this default provider.
     */
    public InkAnnotationDefaultsProvider(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean forceDefaults() {
        return false;
    }

    @NonNull
    @Override
    public EnumSet<AnnotationProperty> getSupportedProperties() {
        // Includes the note property, which has no getter in this class; aggregation and preview
        // are reported through their own methods, not as properties.
        return EnumSet.of(AnnotationProperty.COLOR,
                AnnotationProperty.THICKNESS,
                AnnotationProperty.ANNOTATION_NOTE,
                AnnotationProperty.ANNOTATION_ALPHA);
    }

    @Override
    public float getDefaultAlpha() {
        return 1;
    }

    @Override
    public float getMinAlpha() {
        return 0;
    }

    @Override
    public float getMaxAlpha() {
        return 1;
    }

    @Override
    public int getDefaultColor() {
        // Resolved on every call through the stored context for the INK tool, so the result
        // depends on that context.
        return AnnotationUtils.getDefaultColor(context, AnnotationTool.INK);
    }

    @NonNull
    @Override
    public int[] getAvailableColors() {
        // The same shared color list as the free-text provider, converted to a primitive int array
        // on each call.
        return PrimitiveArrayUtils.toIntArray(AnnotationUtils.AVAILABLE_COLORS);
    }

    @Override
    public float getDefaultThickness() {
        return 10;
    }

    @Override
    public float getMinThickness() {
        return 1;
    }

    @Override
    public float getMaxThickness() {
        return 40;
    }

    @NonNull
    @Override
    public AnnotationAggregationStrategy getAggregationStrategy() {
        // AUTOMATIC is returned regardless of context or state.
        return AnnotationAggregationStrategy.AUTOMATIC;
    }

    @Override
    public boolean isPreviewEnabled() {
        return true;
    }
}
