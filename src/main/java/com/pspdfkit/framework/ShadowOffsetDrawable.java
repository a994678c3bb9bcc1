/*
 * A GradientDrawable with a fill colour and a stroke of half the stroke paint's width, whose
 * position is adjusted by the border paint's width at draw time. Without canvas translation, draw
 * sets its own bounds to the clip bounds inset by that width. With translation, the canvas is
 * moved left or right instead and the corners are rounded. The canvas state is saved and restored
 * around the draw.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * A stroked drawable that is inset or shifted horizontally by the border width when drawn.
 */
public final class ShadowOffsetDrawable extends GradientDrawable {
    private final int strokeWidth;
    private final boolean translateCanvas;
    private final boolean shiftLeft;
    private final boolean shiftRight;

    public ShadowOffsetDrawable(@ColorInt int fillColor,
                                @IntRange(from = 0) int width,
                                @IntRange(from = 0) int height,
                                @NonNull Paint stroke,
                                @NonNull Paint border,
                                boolean translateCanvas,
                                boolean shiftLeft,
                                boolean shiftRight) {
        // The cast truncates, so a 2.7 px border gives 2.
        this.strokeWidth = (int) border.getStrokeWidth();
        this.translateCanvas = translateCanvas;
        this.shiftLeft = shiftLeft;
        this.shiftRight = shiftRight;

        setColor(fillColor);
        setBounds(0, 0, width, height);

        if (translateCanvas) {
            setCornerRadius(15);
        }

        // The cast binds before the division, so a 5.0 stroke width becomes 5 / 2 = 2.
        setStroke((int) stroke.getStrokeWidth() / 2, stroke.getColor());
    }

    @Override
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();
        if (!translateCanvas) {
            Rect clipBounds = new Rect(canvas.getClipBounds());
            clipBounds.inset(strokeWidth, strokeWidth);

            if (shiftLeft) {
                clipBounds.offset(-strokeWidth, 0);
            }
            // When both flags are set, the two shifts cancel each other out.
            if (shiftRight) {
                clipBounds.offset(strokeWidth, 0);
            }

            setBounds(clipBounds);
        } else {
            if (shiftLeft) {
                canvas.translate(-strokeWidth, 0);
            }
            if (shiftRight) {
                canvas.translate(strokeWidth, 0);
            }
        }

        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
