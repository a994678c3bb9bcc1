/*
 * Extends the base shape's paint setup with a border: color, style, effect and dash pattern,
 * seeded from a BorderStylePreset and replaceable later through applyPreset or the setters. Each
 * draw first runs applyPaint, which sets the stroke join, cap and dash effect on the main paint
 * and tints the optional border paint. It then runs updateGeometry, which stores the zoom-adjusted
 * stroke width and effect intensity in the protected view fields for the subclass's drawShape to
 * read.
 */
package com.pspdfkit.framework;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.BorderEffect;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.framework.utilities.MatrixUtils;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;

import java.util.List;

public abstract class BorderedShape extends BaseShape {

    @ColorInt
    private int borderColor;

    @NonNull
    private BorderStyle borderStyle;

    @NonNull
    private BorderEffect borderEffect;

    /**
     * Effect intensity as a document length; at zero or below, hasCloudyEffect returns false even
     * when the effect is CLOUDY.
     */
    private float borderEffectIntensity;

    /**
     * Dash lengths as multiples of the stroke width, read only while the style is DASHED and the
     * list is non-empty.
     */
    @Nullable
    private List<Integer> dashArray;

    /** View stroke width. Adjusted for the zoom scale in updateGeometry. */
    protected float viewStrokeWidth;

    /** View border effect intensity. Adjusted for the zoom scale in updateGeometry. */
    protected float viewEffectIntensity;

    /**
     * The preset supplies style, effect, intensity and dash array; the border color is passed
     * separately.
     */
    BorderedShape(@ColorInt final int color,
                  @ColorInt final int borderColor,
                  final float strokeWidth,
                  @FloatRange(from = 0f, to = 1f) final float opacity,
                  @NonNull final BorderStylePreset preset) {
        super(color, strokeWidth, opacity);

        this.borderStyle = preset.getBorderStyle();
        this.borderEffect = preset.getBorderEffect();
        this.borderEffectIntensity = preset.getBorderEffectIntensity();
        this.dashArray = preset.getDashArray();

        this.borderColor = borderColor;
    }

    /**
     * Every call sets the path effect and cap afresh, so a Paint used before for a dashed shape
     * does not carry its dashes into a solid one.
     */
    @Override
    protected final void applyPaint(@NonNull final Paint paint, @Nullable final Paint borderPaint, @NonNull final Matrix docToView, final float zoomScale) {
        super.applyPaint(paint, borderPaint, docToView, zoomScale);

        // General stroke settings.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(10.0f);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // By default we don't have a path effect.
        paint.setPathEffect(null);

        // Calculate the real stroke width taking the zoom level into account.
        final float realStrokeWidth = MatrixUtils.mapLength(getStrokeWidth(), docToView) / zoomScale;
        // Apply the new path effect if any.
        if (borderStyle == BorderStyle.DASHED && dashArray != null && dashArray.size() > 0) {
            // Each entry is multiplied by the view stroke width so dashes scale with the line:
            // dashArray [3, 1] with a stroke mapped to 2 view pixels and zoomScale 1 gives
            // intervals [6, 2].
            final float[] intervals;
            if (dashArray.size() >= 2) {
                intervals = new float[dashArray.size()];
                for (int i = 0; i < dashArray.size(); i++) {
                    intervals[i] = dashArray.get(i) * realStrokeWidth;
                }
            } else {
                // A single entry serves as both dash and gap: [4] with a stroke of 2 gives [8, 8].
                intervals = new float[]{
                        dashArray.get(0) * realStrokeWidth,
                        dashArray.get(0) * realStrokeWidth
                };
            }
            paint.setPathEffect(new DashPathEffect(intervals, 0.0f));
            // Dashes always have butt endings.
            paint.setStrokeCap(Paint.Cap.BUTT);
        } else {
            paint.setPathEffect(null);
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }
        // When no border paint is given, only the main paint is set up.
        if (borderPaint != null) {
            // Update the border color and alpha.
            borderPaint.setColor(borderColor);
            // setColor already took the alpha from borderColor, so a fully transparent border
            // stays invisible; any other border gets the main paint's alpha, which comes from the
            // shape's opacity.
            if (Color.alpha(borderColor) != 0) {
                borderPaint.setAlpha(paint.getAlpha());
            }
        }
    }

    /**
     * An override that skips super leaves viewStrokeWidth and viewEffectIntensity at their
     * previous values.
     */
    @Override
    protected void updateGeometry(@NonNull final Matrix docToView, final float zoomScale) {
        // Record the current view stroke width and effect intensity, which are adjusted for zoom.
        viewStrokeWidth = MatrixUtils.mapLength(getStrokeWidth(), docToView) / zoomScale;
        // Intensity is converted like the stroke width: mapped through docToView as a length, then
        // divided by zoomScale.
        viewEffectIntensity = MatrixUtils.mapLength(borderEffectIntensity, docToView) / zoomScale;
    }

    //region Accessors
    @ColorInt
    public final int getBorderColor() {
        return borderColor;
    }

    public final void setBorderColor(@ColorInt final int newColor) {
        this.borderColor = newColor;
    }

    @NonNull
    public final BorderStyle getBorderStyle() {
        return borderStyle;
    }

    public final void setBorderStyle(@NonNull final BorderStyle borderStyle) {
        this.borderStyle = borderStyle;
    }

    public final void setBorderEffect(@NonNull final BorderEffect borderEffect) {
        this.borderEffect = borderEffect;
    }

    public final void setBorderEffectIntensity(final float borderEffectIntensity) {
        this.borderEffectIntensity = borderEffectIntensity;
    }

    @NonNull
    public final BorderEffect getBorderEffect() {
        return borderEffect;
    }

    public final float getBorderEffectIntensity() {
        return borderEffectIntensity;
    }

    @Nullable
    public final List<Integer> getDashArray() {
        return dashArray;
    }

    public final void setDashArray(@Nullable final List<Integer> dashArray) {
        this.dashArray = dashArray;
    }

    /**
     * Sets the same four fields as the constructor; border color, fill color and stroke width are
     * left unchanged.
     */
    public final void applyPreset(@NonNull final BorderStylePreset preset) {
        this.borderStyle = preset.getBorderStyle();
        this.borderEffect = preset.getBorderEffect();
        this.borderEffectIntensity = preset.getBorderEffectIntensity();
        this.dashArray = preset.getDashArray();
    }
    //endregion

    //region Helpers
    protected final boolean hasCloudyEffect() {
        return borderEffect == BorderEffect.CLOUDY && borderEffectIntensity > 0.0f;
    }

    /**
     * True if either the style is not NONE or any effect is set, so style NONE with a cloudy
     * effect still counts as bordered.
     */
    protected final boolean hasBorder() {
        return borderStyle != BorderStyle.NONE || borderEffect != BorderEffect.NO_EFFECT;
    }
    //endregion
}
