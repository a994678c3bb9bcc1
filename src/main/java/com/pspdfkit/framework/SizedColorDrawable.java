/*
 * A ColorDrawable that starts with bounds of the given width and height at the origin and reports
 * its current bounds as its intrinsic size.
 */
package com.pspdfkit.framework;

import android.graphics.drawable.ColorDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

/**
 * A {@link android.graphics.drawable.ColorDrawable} whose intrinsic size is the size of its bounds.
 */
public final class SizedColorDrawable extends ColorDrawable {

    public SizedColorDrawable(@ColorInt int color, @IntRange(from = 0) int width,
            @IntRange(from = 0) int height) {
        super(color);
        setBounds(0, 0, width, height);
    }

    @Override
    public int getIntrinsicWidth() {
        // A plain ColorDrawable reports -1 here; a later setBounds changes this value too.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }
}
