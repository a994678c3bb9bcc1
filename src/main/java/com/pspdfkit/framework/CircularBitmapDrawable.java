/*
 * Renders, once in the constructor, a square bitmap in which a circle of the surrounding colour
 * has the icon cut out of it. Drawing then only blits that bitmap with a paint carrying the alpha
 * and colour filter. The icon comes straight from a BitmapDrawable, or is drawn into a new bitmap
 * at its intrinsic size, or at 1 by 1 pixel when that size is unknown. The icon is centred with 8
 * dp of padding, and a SRC_OUT circle keeps the circle colour only where the icon left pixels
 * transparent.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * Draws the given drawable as a cut-out inside a circle of the given colour.
 */
public final class CircularBitmapDrawable extends Drawable {
    private final @NonNull Paint paint;
    private final @NonNull Bitmap circleBitmap;

    public CircularBitmapDrawable(@NonNull Context context, @NonNull Drawable drawable,
            @ColorInt int surroundingColor) {
        Bitmap iconBitmap;

        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                iconBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            } else {
                iconBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(iconBitmap);
            // Changes the bounds of the drawable that was passed in, as a side effect on the
            // caller's object.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        final int width = iconBitmap.getWidth();
        final int height = iconBitmap.getHeight();
        // The size comes from the icon width alone. If dpToPx returns 16, a 24 px wide icon gives
        // a 56 px square and a 28 px radius.
        final int size = width + ViewUtils.dpToPx(context, 8) * 2;

        final float radius = size / 2.0f;

        circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The bounds match the bitmap, which draw places at 0,0 unscaled.
        setBounds(0, 0, size, size);

        final Paint clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // Keeps the colour's red, green and blue but forces its alpha to 240.
        clearPaint.setColor(Color.argb(240, Color.red(surroundingColor),
                Color.green(surroundingColor), Color.blue(surroundingColor)));
        // With SRC_OUT, the circle's colour is scaled by one minus the icon's alpha and the icon's
        // pixels inside the circle are dropped, leaving the icon as a hole.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        final Canvas canvas = new Canvas(circleBitmap);
        canvas.drawBitmap(iconBitmap, (size - width) / 2.0f, (size - height) / 2.0f, null);
        canvas.drawCircle(radius, radius, radius, clearPaint);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        canvas.drawBitmap(circleBitmap, 0, 0, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getIntrinsicWidth() {
        return circleBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return circleBitmap.getHeight();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
