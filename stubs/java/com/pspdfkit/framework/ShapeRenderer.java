// Stand-in for the PDF SDK's ShapeRenderer.
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

public interface ShapeRenderer {
    @interface Mode {
        int DEFAULT = 0;
        int COMPLETE = 1;
    }

    int getMode();
    void setMode(int mode);
    void drawFixedWidth(Canvas canvas, Paint paint, Paint borderPaint, Matrix docToView, float zoomScale);
    void drawScaled(Canvas canvas, Paint paint, Paint borderPaint, Matrix docToView, float zoomScale);
    void addOrUpdatePoint(PointF point, Matrix docToView, float zoomScale);
}
