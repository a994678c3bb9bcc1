/*
 * Paints its bounds as a rounded rectangle in three layers: a white base, the fill, and a ring of
 * ringWidth. The ring is drawn as an even-odd path between the outer shape and an inset one,
 * tinted by multiplying with the border colour derived from the base colour. An opaque base colour
 * fills directly; any other creates a CheckerPatternFactory whose shader carries the colour.
 * Bounds changes rebuild both the fill shader, sized by the new width, and the ring path. The
 * caller's alpha and colour filter are stored so each fill rebuild can reapply them.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.framework.utilities.ColorUtils;
import com.pspdfkit.framework.utilities.ViewUtils;

public final class RoundedRectDrawable extends Drawable {

    @NonNull private final Paint backgroundPaint = new Paint();
    @NonNull private final Paint fillPaint = new Paint();
    @NonNull private final Paint ringPaint = new Paint();
    @NonNull private RectF bounds = new RectF();
    @NonNull private Path ringPath = new Path();
    private float ringWidth;

    @ColorInt private final int baseColor;
    private final float cornerRadius;

    @Nullable
    private CheckerPatternFactory patternFactory;

    /** Alpha set through {@link #setAlpha(int)}, or -1 if none was set. */
    private int callerAlpha = -1;
    /**
     * A separate flag is needed because the caller may set a null filter, which must still replace
     * the fill's own filter after a rebuild.
     */
    private boolean hasCallerColorFilter;
    @Nullable private ColorFilter callerColorFilter;


    public RoundedRectDrawable(@NonNull Context context, @ColorInt int baseColor) {
        this(context, baseColor, 2);
    }

    public RoundedRectDrawable(@NonNull Context context, @ColorInt int baseColor, int radius) {
        this.baseColor = baseColor;

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);

        if (Color.alpha(baseColor) != 255) {
            this.patternFactory = new CheckerPatternFactory(context);
        }

        // Bounds are not known yet; a maxSize of 0 picks the small checker cells until
        // onBoundsChange.
        updateFill(0);

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setDither(true);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xAAFFFFFF);
        ringPaint.setColorFilter(new PorterDuffColorFilter(
                ColorUtils.getBorderColor(baseColor), PorterDuff.Mode.MULTIPLY));

        // The radius is taken in dp; the two-argument constructor passes 2.
        this.cornerRadius = ViewUtils.dpToPx(context, radius);
        this.ringWidth = ViewUtils.dpToPx(context, 1);
    }

    private void updateFill(int maxSize) {
        // Reset drops any earlier shader, colour filter and alpha, which is why the caller's
        // values are applied again below.
        fillPaint.reset();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        if (patternFactory == null) {
            if (Color.alpha(baseColor) == 255) {
                fillPaint.setColor(baseColor);
                fillPaint.setColorFilter(null);
            } else {
                // Multiply the translucent colour over semi-transparent white.
                fillPaint.setColor(0xAAFFFFFF);
                fillPaint.setColorFilter(new PorterDuffColorFilter(baseColor,
                        PorterDuff.Mode.MULTIPLY));
            }
        } else {
            fillPaint.setShader(patternFactory.createPatternShader(maxSize, baseColor));
        }

        if (callerAlpha >= 0) {
            fillPaint.setAlpha(callerAlpha);
        }
        if (hasCallerColorFilter) {
            fillPaint.setColorFilter(callerColorFilter);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        canvas.drawPath(ringPath, ringPaint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        callerAlpha = alpha;
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        hasCallerColorFilter = true;
        callerColorFilter = colorFilter;
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);

        updateFill(bounds.width());

        ringPath.reset();
        ringPath.addRoundRect(this.bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Under even-odd filling, the area inside both rounded rects is left empty, so only the
        // band between them is painted.
        ringPath.setFillType(Path.FillType.EVEN_ODD);

        RectF inner = new RectF(this.bounds);
        inner.inset(ringWidth, ringWidth);

        // The inner shape is skipped when the inset leaves nothing. A 3 px wide bounds with a 2 px
        // ring has an inner width of -1, so the whole shape is painted as ring. The inner corner
        // radius shrinks by ringWidth but not below 0, so 4 px corners with a 2 px ring give 2 px.
        if (inner.width() > 0 && inner.height() > 0) {
            ringPath.addRoundRect(inner, Math.max(cornerRadius - ringWidth, 0),
                    Math.max(cornerRadius - ringWidth, 0), Path.Direction.CW);
        }
    }
}
