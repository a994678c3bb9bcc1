/*
 * Keeps an ordered list of points for border-styled shapes built up one input at a time. While
 * dragging is set, addOrUpdatePoint moves the last point instead of adding one. complete ends the
 * input by clearing dragging, marking the shape finished and switching the mode to COMPLETE. With
 * fewer than two points the shape is invalid, so both draw methods skip it.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.pspdfkit.ui.inspector.views.BorderStylePreset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Abstract class of shapes holding a list of points.

public abstract class PointShape extends BorderedShape {

    /**
     * The same list getPoints returns, so changes made through it change what is drawn.
     */
    @NonNull
    protected final List<PointF> points = new ArrayList<>();

    private boolean dragging = false;

    private boolean finished = false;

    PointShape(@ColorInt final int color,
               @ColorInt final int borderColor,
               @FloatRange(from = 0f) final float strokeWidth,
               @FloatRange(from = 0f, to = 1f) final float opacity,
               @NonNull final BorderStylePreset preset) {
        super(color, borderColor, strokeWidth, opacity, preset);
    }

    @Override
    public void addOrUpdatePoint(@NonNull final PointF point, @NonNull final Matrix docToView, final float zoomScale) {
        // With fewer than two points a new point is appended even while dragging; with [A, B] and
        // dragging on, P's coordinates are copied into B.
        if (dragging && points.size() >= 2) {
            // If we're moving the previous point, update that one.
            points.get(points.size() - 1).set(point);
        } else {
            // Otherwise insert a new point.
            points.add(point);
        }
    }

    @Override
    protected final boolean isValid() {
        return points.size() >= 2 && super.isValid();
    }

    public final void removeLastPoint() {
        if (!points.isEmpty()) {
            points.remove(points.size() - 1);
        }
    }

    public final void setPoints(@NonNull final PointF... newPoints) {
        setPoints(Arrays.asList(newPoints));
    }

    @NonNull
    public final List<PointF> getPoints() {
        return points;
    }

    /**
     * Clears first, so the list then holds exactly newPoints, storing the given PointF objects
     * themselves.
     */
    public final void setPoints(@NonNull final List<PointF> newPoints) {
        points.clear();
        points.addAll(newPoints);
    }

    public final void complete() {
        dragging = false;
        finished = true;
        setMode(ShapeRenderer.Mode.COMPLETE);
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setDragging(final boolean dragging) {
        this.dragging = dragging;
    }
}
