/*
 * Builds a repeating two-by-two checker tile as a BitmapShader for painting translucent colours.
 * Two faint dark cells sit on one diagonal, the requested colour is painted over the whole tile,
 * and the tile repeats on both axes. The cell size depends on how large the painted area is.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * Makes a check-board pattern that is offered as a shader of specific size.
 */
final class CheckerPatternFactory {
    private final int thresholdPx;

    private final int smallCellPx;
    private final int largeCellPx;

    public CheckerPatternFactory(@NonNull Context context) {
        thresholdPx = ViewUtils.dpToPx(context, 36);

        smallCellPx = ViewUtils.dpToPx(context, 3);
        largeCellPx = ViewUtils.dpToPx(context, 8);
    }

    @NonNull
    public BitmapShader createPatternShader(@IntRange(from = 0) int maxSize, @ColorInt int color) {
        // Areas narrower than the threshold get the small cells. For example, with thresholdPx 72,
        // a maxSize of 50 picks smallCellPx, while a maxSize of 72 already picks largeCellPx.
        int cellSize = (maxSize < thresholdPx) ? smallCellPx : largeCellPx;

        final int size = cellSize * 2;

        final Bitmap checkerBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        final int n100black = 0x22000000;
        fillPaint.setColor(n100black);

        final Canvas checkerCanvas = new Canvas(checkerBitmap);
        Rect cell = new Rect(0, 0, cellSize, cellSize);
        checkerCanvas.drawRect(cell, fillPaint);
        // Moves the cell to the opposite diagonal, so the tile's other two quarters stay clear.
        cell.offset(cellSize, cellSize);
        checkerCanvas.drawRect(cell, fillPaint);

        cell.set(0, 0, size, size);
        // Drawn after the cells, so an opaque colour hides the checker completely and only a
        // translucent one lets it show through.
        fillPaint.setColor(color);
        checkerCanvas.drawRect(cell, fillPaint);

        return new BitmapShader(checkerBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
