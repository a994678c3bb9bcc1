/*
 * Highlight variant of the rect-based handler: it reports the HIGHLIGHT tool and category and
 * turns a list of text rects into a HighlightAnnotation built with the inherited context.
 */
package com.pspdfkit.framework;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.BaseRectsAnnotation;
import com.pspdfkit.annotations.HighlightAnnotation;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import java.util.ArrayList;
import java.util.List;

public final class HighlightTool extends RectsModeHandler {
    public HighlightTool(@NonNull ModeController controller, @NonNull AnnotationToolVariant variant) {
        super(controller, variant);
    }

    @NonNull
    @Override
    public AnnotationTool getTool() {
        return AnnotationTool.HIGHLIGHT;
    }

    @NonNull
    @Override
    public AnnotationCategory getAnnotationType() {
        return AnnotationCategory.HIGHLIGHT_ANNOTATIONS;
    }

    @Nullable
    @Override
    protected BaseRectsAnnotation createAnnotation(@NonNull List<RectF> rects) {
        // An empty list yields null, so no annotation is created; otherwise the rects are copied
        // so later changes to the caller's list do not reach the annotation.
        if (!rects.isEmpty()) {
            return new HighlightAnnotation(context, new ArrayList<RectF>(rects));
        }
        return null;
    }
}
