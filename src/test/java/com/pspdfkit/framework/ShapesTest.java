/*
 * Checks two drawing paths. The ink spline builder emits one move and then one cubic per segment
 * between points, and it refuses a single point. A dashed point shape draws only once it has two
 * points, and then leaves a dash effect with butt caps on the paint it was given.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import com.pspdfkit.annotations.BorderStyle;
import com.pspdfkit.ui.inspector.views.BorderStylePreset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group C2: the ink spline and the shapes' drawing. */
@RunWith(RobolectricTestRunner.class)
public class ShapesTest {
    @Test
    public void splineHasOneCurvePerSegment() {
        List<String> calls = new ArrayList<>();
        // This Path subclass only records which calls are made, so segments are counted without
        // any geometry. Three points make two segments, hence two cubics.
        Path path = new Path() {
            @Override public void moveTo(float x, float y) { calls.add("move"); }
            @Override public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) { calls.add("cubic"); }
        };
        InkSplineBuilder.addSplineToPath(path, Arrays.asList(new PointF(0, 0), new PointF(10, 5), new PointF(20, 0)));
        assertEquals(Arrays.asList("move", "cubic", "cubic"), calls);
        // A one-point list is refused with IllegalArgumentException rather than drawn as a lone
        // move.
        assertThrows(IllegalArgumentException.class, () -> InkSplineBuilder.addSplineToPath(new Path(), Collections.singletonList(new PointF())));
    }

    @Test
    public void dashedShapeDrawsOnlyOnceItHasTwoPoints() {
        int[] drawn = {0};
        // drawShape is overridden just to count calls. The dashed preset with pattern 3, 1 is what
        // later puts a DashPathEffect on the paint.
        PointShape shape = new PointShape(0xFF000000, 0xFF000000, 1f, 1f, new BorderStylePreset(BorderStyle.DASHED, Arrays.asList(3, 1))) {
            @Override protected void drawShape(Canvas canvas, Paint paint, Paint borderPaint, float zoom) { drawn[0]++; }
        };
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        Paint paint = new Paint();
        Matrix scale = new Matrix();
        scale.setScale(2, 2);
        // Trace: after the first point, drawFixedWidth draws nothing (count 0); after the second
        // point, it draws once. Points go in through a 2x scale matrix.
        shape.addOrUpdatePoint(new PointF(0, 0), scale, 1f);
        shape.drawFixedWidth(canvas, paint, null, scale, 1f);
        assertEquals(0, drawn[0]);
        shape.addOrUpdatePoint(new PointF(4, 4), scale, 1f);
        shape.drawFixedWidth(canvas, paint, null, scale, 1f);
        assertEquals(1, drawn[0]);
        // These checks read the same Paint object that was passed to drawFixedWidth, so the dash
        // effect and cap are set on it in place.
        assertTrue(paint.getPathEffect() instanceof DashPathEffect);
        assertEquals(Paint.Cap.BUTT, paint.getStrokeCap());
    }
}
