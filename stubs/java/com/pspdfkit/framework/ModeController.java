// Stand-in for the PDF SDK's ModeController.
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import androidx.core.util.Pair;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.fonts.Font;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;

/** Both a tool (the abstract part) and the controller a tool works for (the default part, answered by a controller only). */
public interface ModeController {
    void attach(ToolHost host);
    boolean onTouchEvent(MotionEvent event);
    void onDraw(Canvas canvas);
    boolean onDetach();
    boolean onCancel();
    boolean onCommit();
    void onMatrixChanged(Matrix matrix);
    AnnotationCategory getAnnotationType();

    default Context getContext() { throw new UnsupportedOperationException(); }
    default AnnotationManager getAnnotationManager() { throw new UnsupportedOperationException(); }
    default PdfFragment getFragment() { throw new UnsupportedOperationException(); }
    default void registerToolProvider(AnnotationToolProvider provider) { throw new UnsupportedOperationException(); }
    default void unregisterToolProvider(AnnotationToolProvider provider) { throw new UnsupportedOperationException(); }
    default void commitToolProvider(AnnotationToolProvider provider) { throw new UnsupportedOperationException(); }
    default Iterable<AnnotationToolProvider> getToolProviders() { throw new UnsupportedOperationException(); }
    default void addAnnotation(Annotation annotation) { throw new UnsupportedOperationException(); }
    default int getColor() { throw new UnsupportedOperationException(); }
    default int getFillColor() { throw new UnsupportedOperationException(); }
    default float getAlpha() { throw new UnsupportedOperationException(); }
    default float getThickness() { throw new UnsupportedOperationException(); }
    default float getTextSize() { throw new UnsupportedOperationException(); }
    default BorderStylePreset getBorderStylePreset() { throw new UnsupportedOperationException(); }
    default Font getFont() { throw new UnsupportedOperationException(); }
    default Pair<LineEndType, LineEndType> getLineEnds() { throw new UnsupportedOperationException(); }
    default EventBus getEvents() { throw new UnsupportedOperationException(); }

    interface EventBus {
        void post(Object event);
    }
}
