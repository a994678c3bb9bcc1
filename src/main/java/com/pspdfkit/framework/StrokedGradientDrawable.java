/*
 * Sets up a GradientDrawable with a solid colour, bounds of width by height at the origin, and a
 * stroke whose colour and truncated integer width come from the given Paint.
 */
package com.pspdfkit.framework;

import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public final class StrokedGradientDrawable extends GradientDrawable {

    public StrokedGradientDrawable(
            @ColorInt int color,
            @IntRange(from = 0) int width,
            @IntRange(from = 0) int height,
            @NonNull Paint stroke) {
        setColor(color);
        setBounds(0, 0, width, height);
        setStroke((int) stroke.getStrokeWidth(), stroke.getColor());
    }
}
