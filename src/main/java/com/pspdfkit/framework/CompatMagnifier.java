/*
 * Shows a rounded, enlarged snapshot of the root view drawn into the given view's own canvas,
 * placed above the touch point. show() captures the root view's drawing cache into a bitmap,
 * stores the touch position and invalidates the view. The view's drawing must then call draw(),
 * which keeps the lens inside the view, draws the overlay at the lens corner, clips to a rounded
 * rectangle and paints the bitmap scaled by 1.25 around the touch point. A window-insets listener
 * records the top display-cutout inset so the lens stays below it, and pause()/resume() forward to
 * the overlay.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.pspdfkit.framework.utilities.MathUtils;
import com.pspdfkit.framework.utilities.Preconditions;
import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * Magnifier used for Android versions < P to show a magnifier
 * textured with a part of the current root view.
 */
public final class CompatMagnifier {

    @NonNull private final BlurShadowRenderer overlay;

    @NonNull private final View view;

    /**
     * Safe top inset of the display cutout in pixels; it stays 0 until insets with a cutout
     * arrive.
     */
    private int cutoutTop = 0;
    private float posX;
    private float posY;
    /**
     * Zoom factor applied around the touch point in draw().
     */
    private float scale = 1.25f;

    private final float halfWidth;
    private final float halfHeight;
    private final float cornerRadius;
    /**
     * Lens displacement from the touch point: 0 horizontally and 42dp upwards, so the lens sits
     * above the finger.
     */
    private float offsetX;
    private float offsetY;

    private Path clipPath = new Path();
    private RectF bounds = new RectF();
    private Matrix matrix = new Matrix();

    @Nullable private Bitmap cachedBitmap;

    /**
     * Reused buffer for getLocationInWindow, so draw() allocates nothing per frame.
     */
    private final int[] windowLocation = new int[2];

    private boolean visible = false;

    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CompatMagnifier(@NonNull final View view) {
        Preconditions.checkNotNull(view, "View to magnify may not be null.");

        this.view = view;
        ViewCompat.setOnApplyWindowInsetsListener(view, this::onApplyWindowInsets);

        Context context = view.getContext();
        overlay = new BlurShadowRenderer(view);
        halfWidth = ViewUtils.dpToPx(context, 100) / 2.f;
        halfHeight = ViewUtils.dpToPx(context, 48) / 2.f;
        offsetX = ViewUtils.dpToPx(context, 0);
        offsetY = ViewUtils.dpToPx(context, -42);
        cornerRadius = ViewUtils.dpToPx(context, 8);
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        DisplayCutoutCompat cutout = insets.getDisplayCutout();
        if (cutout != null) {
            // Read in draw() as extra minimum for the clamped y, keeping the lens out of the
            // cutout area.
            cutoutTop = cutout.getSafeInsetTop();
        }
        return insets.consumeStableInsets();
    }

    public void show(@FloatRange(from = 0) float sourceX, @FloatRange(from = 0) float sourceY) {
        final View rootView = view.getRootView();

        boolean oldVisible = this.visible;

        // Create drawing cache so that we can access current view as a bitmap.
        rootView.setDrawingCacheEnabled(true);
        rootView.setDrawingCacheBackgroundColor(Color.WHITE);
        rootView.buildDrawingCache(true);

            Bitmap bitmap;

        // visible is false during the capture and is restored at once afterwards.
        this.visible = false; // Hide the magnifier while the drawing cache is captured.

        Bitmap drawingCache = rootView.getDrawingCache(false);
        this.visible = oldVisible;
        // A null cache leaves cachedBitmap null, and draw() then paints nothing.
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
        } else {
            bitmap = null;
        }
        rootView.setDrawingCacheEnabled(false);

        cachedBitmap = bitmap;

        visible = true;

        // Truncated to whole pixels before storing.
        posX = (int) sourceX;
        posY = (int) sourceY;

        view.invalidate();
    }

    public void hide() {
        visible = false;
        view.invalidate();
    }

    public void draw(Canvas c) {
        if (!visible || cachedBitmap == null) return;

        c.save();

        // Keeps the whole lens rectangle inside the view; e.g. at density 1 with cutoutTop 0, posY
        // 10 is raised to 24 + 42 = 66, putting the lens top at 66 - 24 - 42 = 0.
        final float posX = MathUtils.clamp(this.posX, halfWidth - offsetX, view.getWidth() - halfWidth - offsetX);
        final float posY = MathUtils.clamp(this.posY, halfHeight - offsetY + cutoutTop, view.getHeight() - halfHeight - offsetY);

        bounds.set(posX - halfWidth, posY - halfHeight, posX + halfWidth, posY + halfHeight);

        bounds.offset(view.getScrollX() + offsetX, view.getScrollY() + offsetY);

        // Drawn before the clip is applied, so it is not cut to the rounded rectangle.
        overlay.draw(c, bounds.left, bounds.top);

        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

        // Clip canvas
        c.clipPath(clipPath);

        view.getLocationInWindow(windowLocation);
        // The bitmap is in root-view (window) coordinates, so subtracting the view's window
        // location maps it into view coordinates; scroll and lens offset follow the lens bounds.
        c.translate(view.getScrollX() - windowLocation[0] + offsetX, view.getScrollY() - windowLocation[1] + offsetY);

        matrix.reset();
        // Scales around the unclamped touch point, so the content under the finger stays centred
        // even when the lens itself was clamped.
        matrix.postScale(scale, scale, this.posX + windowLocation[0], this.posY + windowLocation[1]);

        c.drawBitmap(cachedBitmap, matrix, paint);
        c.restore();
    }

    public void pause() {
        overlay.release();
    }

    public void resume() {
        overlay.initRenderScript();
    }
}
