package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.framework.utilities.MatrixUtils;

// Abstract base class for shape drawing, taking care of the most basic properties.

public abstract class BaseShape implements ShapeRenderer {

    /**
     * Each call returns a new Paint, so the caller can change it without affecting other shapes.
     */
    @NonNull
    public static Paint createStrokePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    @NonNull
    public static Paint createFillPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Stays DEFAULT until setMode is called, for example by a subclass completing the shape.
     */
    @NonNull
    private int mode = ShapeRenderer.Mode.DEFAULT;

    @ColorInt
    private int color;

    private float strokeWidth;

    private float opacity;

    BaseShape(final int color, final float strokeWidth, @FloatRange(from = 0f, to = 1f) final float opacity) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.opacity = opacity;
    }

    @Override
    @NonNull
    public final int getMode() {
        return mode;
    }

    @Override
    public final void setMode(@NonNull final int mode) {
        this.mode = mode;
    }

    /**
     * Paint uses the plain mapped stroke width (zoom 1), and drawShape receives the real
     * zoomScale. drawScaled does the reverse. For a mapped width of 6 at zoomScale 3, this draws
     * with 6 and drawScaled draws with 2. Invalid shapes return before the paint is touched. Paint
     * is applied before updateGeometry and drawing.
     */
    @Override
    public final void drawFixedWidth(@NonNull final Canvas canvas, @NonNull final Paint paint, @Nullable final Paint borderPaint, @NonNull final Matrix docToView, final float zoomScale) {
        if (!isValid()) {
            return;
        }
        // Apply the paint settings.
        applyPaint(paint, borderPaint, docToView, 1.0f);
        // Allow subclasses to update their geometry depending on zoom scale.
        updateGeometry(docToView, zoomScale);
        // Draw the shape.
        drawShape(canvas, paint, borderPaint, zoomScale);
    }

    /**
     * The stroke width is divided by zoomScale here, and drawShape gets 1, so the division is
     * applied only once.
     */
    @Override
    public final void drawScaled(@NonNull final Canvas canvas, @NonNull final Paint paint, @Nullable final Paint borderPaint, @NonNull final Matrix docToView, final float zoomScale) {
        if (!isValid()) {
            return;
        }
        // Apply the paint settings.
        applyPaint(paint, borderPaint, docToView, zoomScale);
        // Allow subclasses to update their geometry depending on zoom scale.
        updateGeometry(docToView, zoomScale);
        // Draw the shape.
        drawShape(canvas, paint, borderPaint, 1.0f);
    }

    //region Helpers

    protected void applyPaint(@NonNull final Paint paint, @Nullable final Paint borderPaint, @NonNull final Matrix docToView, final float zoomScale) {
        paint.setColor(color);
        // Opacity 0..1 maps to alpha 0..255; 0.5 gives round(127.5) = 128.
        paint.setAlpha(Math.round(opacity * 255.0f));
        // Example: a mapped length of 6 with zoomScale 3 gives a stroke width of 2.
        paint.setStrokeWidth(MatrixUtils.mapLength(strokeWidth, docToView) / zoomScale);
    }

    /**
     * Some shapes may not be valid (drawable) for various reasons.
     *
     * @return <code>false</code> if the shape is considered not drawable for any reason.
     */
    protected boolean isValid() {
        return true;
    }

    /**
     * Allows update of shape geometry when it needs to account for stroke width, as that is
     * determined by the zoom level of the shape.
     *
     * @param docToView current document to view transformation.
     * @param zoomScale the current zoom level.
     */
    protected void updateGeometry(@NonNull final Matrix docToView, final float zoomScale) {
        // Do nothing by default.
    }

    /**
     * zoom is zoomScale when called from drawFixedWidth and 1 when called from drawScaled.
     */
    protected abstract void drawShape(@NonNull final Canvas canvas, @NonNull final Paint paint, @Nullable Paint borderPaint, final float zoom);
    //endregion

    //region Accessors
    public final int getColor() {
        return color;
    }

    public final void setColor(final int newColor) {
        this.color = newColor;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final void setStrokeWidth(final float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @FloatRange(from = 0f, to = 1f)
    public final float getOpacity() {
        return opacity;
    }

    public final void setOpacity(@FloatRange(from = 0f, to = 1f) final float opacity) {
        this.opacity = opacity;
    }
    //endregion
}
