package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.drawable.PdfDrawable;

public final class PdfDrawableWrapper extends Drawable {
    private final PdfDrawable pdfDrawable;
    private final float scale;
    private final Matrix transform = new Matrix();

    public PdfDrawableWrapper(PdfDrawable pdfDrawable, float scale) {
        this.pdfDrawable = pdfDrawable;
        this.scale = scale;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        pdfDrawable.draw(canvas);
    }

    /**
     * Prepare the PdfDrawable for the canvas. We take the bounds, set the scale and position of the
     * PdfDrawable and update its PDF-to-view transformation.
     * The bounds' coordinates define the position within the canvas from the top-left edge as reference
     * point.
     *
     * @param left   the left side of this drawable's bounds
     * @param top    the top of this drawable's bounds
     * @param right  the right side of this drawable's bounds
     * @param bottom the bottom of this drawable's bounds
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The PDF y-axis points up, so y is scaled by -scale. For example, with top 0 and bottom
        // 100, PDF y 0 maps to view y 100.
        super.setBounds(left, top, right, bottom);

        // The scale is applied in negative y direction, the y-axis translation is
        // derived from the bottom coordinate.
        transform.reset();
        transform.setScale(scale, -scale);
        transform.postTranslate(left, bottom);

        // The wrapped drawable's transform is refreshed on every bounds change, since both
        // setBounds overloads pass through here.
        pdfDrawable.updatePDFToViewTransformation(transform);
    }

    /**
     * Prepare the PdfDrawable for the canvas. We take the bounds, set the scale and position of the
     * PdfDrawable and update its PDF-to-view transformation.
     * The bounds' coordinates define the position within the canvas from the top-left edge as reference
     * point.
     *
     * @param bounds the new bounds of this drawable.
     */
    @Override
    public void setBounds(@NonNull Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        pdfDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        pdfDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return pdfDrawable.getOpacity();
    }
}
