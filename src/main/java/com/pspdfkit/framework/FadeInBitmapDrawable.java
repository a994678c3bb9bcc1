package com.pspdfkit.framework;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A bitmap drawable that can fade in over a previous drawable during its first 100 ms.
 */
public final class FadeInBitmapDrawable extends BitmapDrawable {
    // Time when the fade in started
    private final long startTime;
    @Nullable
    private Drawable previousDrawable;
    // Alpha value of fading drawable
    private int targetAlpha = 0xFF;
    // {@code True} if the fading is in progress
    private boolean fading;

    public FadeInBitmapDrawable(@NonNull Resources r, @NonNull Bitmap bmp, @Nullable Drawable previous,
            boolean fade) {
        super(r, bmp);

        // Keep the previous drawable only when fading
        if (fade) {
            this.previousDrawable = previous;
        }

        this.fading = fade;
        // The 100 ms fade is timed from construction, not from the first draw.
        this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * Keeps the previous drawable aligned with the bitmap it fades under.
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        if (previousDrawable != null) {
            previousDrawable.setBounds(bounds);
        }

        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // There is something wrong with the bitmap, just give up
        if (getBitmap() == null || getBitmap().isRecycled()) {
            return;
        }

        // No fading, draw the bitmap directly
        if (!fading) {
            super.draw(canvas);
            return;
        }

        // Progress runs from 0 to 1 over 100 ms. At 50 ms with a target alpha of 255, the bitmap
        // draws at alpha 127.
        float progress = (SystemClock.uptimeMillis() - startTime) / 100.0f;

        // The fading is over, stop fading and release the previous drawable
        if (progress >= 1) {
            fading = false;

            // After the fade, the previous drawable is released and later draws take the plain
            // path. Nothing here schedules extra frames, so the fade advances only when the host
            // redraws.
            previousDrawable = null;
            super.draw(canvas);

            return;
        }

        if (previousDrawable != null) {
            previousDrawable.draw(canvas);
        }

        // Draw fading drawable with given alpha value
        super.setAlpha((int) (progress * targetAlpha));
        super.draw(canvas);
        // Restores the alpha so the temporary fade value never leaks into getAlpha or later draws.
        super.setAlpha(targetAlpha);
    }

    @Override
    public void setAlpha(int alpha) {
        targetAlpha = alpha;
        if (previousDrawable != null) {
            previousDrawable.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        if (previousDrawable != null) {
            previousDrawable.setColorFilter(cf);
        }
    }
}
