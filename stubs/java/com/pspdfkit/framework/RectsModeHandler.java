// Stand-in for the PDF SDK's RectsModeHandler.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.RectF;
import com.pspdfkit.annotations.BaseRectsAnnotation;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import java.util.List;

public abstract class RectsModeHandler {
    protected final ModeController controller;
    protected final Context context;

    protected RectsModeHandler(ModeController controller, AnnotationToolVariant variant) {
        this.controller = controller;
        this.context = controller.getContext();
    }

    public abstract AnnotationTool getTool();
    public abstract AnnotationCategory getAnnotationType();
    protected abstract BaseRectsAnnotation createAnnotation(List<RectF> rects);
}
