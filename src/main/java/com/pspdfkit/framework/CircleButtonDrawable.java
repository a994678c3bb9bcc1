/*
 * Draws a circle centred in its bounds in three layers. The bottom layer is a disc just inside the
 * fill radius, white or, when the enabled state is missing, grey. The fill disc goes over it, then
 * a stroked ring when the ring radius is positive. A fill colour that is not fully opaque is shown
 * over a checker shader from CheckerPatternFactory. updatePaints rebuilds the fill paint from the
 * stored colour, alpha, colour filter and enabled flag, and runs after construction, bounds
 * changes, alpha changes and state changes.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.framework.utilities.ViewUtils;

/**
 * Draws a filled circle with an optional ring, since Android does not have a built-in circular
 * drawable.
 */
public final class CircleButtonDrawable extends Drawable {

    @NonNull private final Paint fillPaint;
    @NonNull private final Paint strokePaint;
    @NonNull private final Paint shadowPaint;

    private final float radius;
    private final float ringRadius;
    @Nullable private CheckerPatternFactory patternFactory;

    @IntRange(from = 0, to = 255) private int alpha = 255;
    @Nullable private ColorFilter colorFilter;
    private boolean enabled = true;

    @ColorInt private final int strokeColor;
    @ColorInt private final int fillColor;

    @NonNull
    public static CircleButtonDrawable createFilled(@NonNull Context context, @ColorInt int color) {
        // Passes the colour as the ring colour and 0 as the fill colour, with a fill radius of 0,
        // a 9 dp ring radius and a 2 dp stroke. A fill colour of 0 has zero alpha, so a pattern
        // factory is created.
        return new CircleButtonDrawable(context, color, 0, 0, 9.0f, 2.0f);
    }

    public static CircleButtonDrawable createBordered(@NonNull Context context, @ColorInt int strokeColor, @ColorInt int fillColor) {
        // Fill radius 8 dp inside a 10 dp ring with a 1 dp stroke.
        return new CircleButtonDrawable(context, strokeColor, fillColor, 8, 10, 1);
    }

    public static CircleButtonDrawable create(@NonNull Context context, @ColorInt int strokeColor, @ColorInt int fillColor, float radius, float ringRadius, float strokeWidth) {
        return new CircleButtonDrawable(context, strokeColor, fillColor, radius, ringRadius, strokeWidth);
    }

    private CircleButtonDrawable(@NonNull Context context, @ColorInt int strokeColor, @ColorInt int fillColor, float radius, float ringRadius, float strokeWidth) {
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;

        this.fillPaint = new Paint();
        this.strokePaint = new Paint();
        this.shadowPaint = new Paint();

        this.strokePaint.setColor(strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(ViewUtils.dpToPx(context, strokeWidth));
        this.strokePaint.setAntiAlias(true);

        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setColor(Color.WHITE);

        this.radius = ViewUtils.dpToPx(context, radius);
        this.ringRadius = ViewUtils.dpToPx(context, ringRadius);

        // Only non-opaque fills need the factory; leaving it null keeps updatePaints on the plain
        // colour path.
        if (Color.alpha(fillColor) != 255) {
            this.patternFactory = new CheckerPatternFactory(context);
        }

        updatePaints();
    }

    private void updatePaints() {
        // Reset clears the shader and filter from any earlier pass, so style and anti-aliasing
        // must be set again.
        fillPaint.reset();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        if (patternFactory == null) {
            fillPaint.setColor(fillColor);
        } else {
            // The shader is built from the current bounds width. In the constructor the bounds are
            // still empty, so width 0 picks the small cells until onBoundsChange rebuilds the
            // shader.
            fillPaint.setShader(
                    patternFactory.createPatternShader(getBounds().width(), fillColor));
        }
        // Set after the colour, so the drawable's alpha replaces the fill colour's own alpha on
        // the plain colour path.
        fillPaint.setAlpha(alpha);
        fillPaint.setColorFilter(colorFilter);

        strokePaint.setAlpha(alpha);

        shadowPaint.setColor(enabled ? Color.WHITE : Color.GRAY);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final int w = getBounds().width();
        final int h = getBounds().height();

        // Only width and height are used, so the circle is centred as if the bounds began at the
        // canvas origin.
        final float cx = w / 2.0f;
        final float cy = h / 2.0f;

        // Draw the actual shadow.
        canvas.drawCircle(cx, cy, radius - 1, shadowPaint);

        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (ringRadius > 0) {
            canvas.drawCircle(cx, cy, ringRadius, strokePaint);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePaints();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.alpha = alpha;
        updatePaints();
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Enabled only when the state set holds state_enabled, so an empty set counts as disabled.
        // The return value tells the caller whether a redraw is needed.
        boolean enabled = false;
        for (int mState : stateSet) {
            if (mState == android.R.attr.state_enabled) {
                enabled = true;
                break;
            }
        }
        boolean changed = (enabled != this.enabled);
        this.enabled = enabled;
        updatePaints();
        return changed;
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
