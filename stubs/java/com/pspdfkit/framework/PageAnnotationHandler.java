// Stand-in for the PDF SDK's PageAnnotationHandler.
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.actions.ActionResolver;
import com.pspdfkit.configuration.PdfConfiguration;

/** Annotations are drawn by the native core: nothing is drawn or hit here. */
public class PageAnnotationHandler {
    private final TouchEventHandler touchHandler = new BaseTouchHandler() {};

    public PageAnnotationHandler(PdfView view, ActionResolver resolver, SelectionListener selectionListener, TouchListener touchListener,
                                 PdfConfiguration configuration) {}

    public TouchEventHandler touchHandler() { return touchHandler; }
    public void onBind(PageLayout.PageRequest state) {}
    public void recycle() {}
    public void draw(Canvas canvas) {}
    public void refresh() {}
    public void onAnnotationUpdated(Annotation annotation) {}

    public interface TouchListener {
        boolean onAnnotationTouch(Annotation annotation, MotionEvent event, PointF point);
    }

    public interface SelectionListener {
        boolean onAnnotationSelect(Annotation annotation, MotionEvent event, PointF point);
    }
}
