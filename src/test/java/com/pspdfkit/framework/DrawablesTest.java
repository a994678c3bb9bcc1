/*
 * Checks that SizedColorDrawable reports the size it was built with. It also checks that
 * PdfDrawableWrapper sets a wrapped PdfDrawable's page-to-view matrix from the wrapper's bounds.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import com.pspdfkit.ui.drawable.PdfDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group L: drawables size themselves and map page coordinates into their bounds. */
@RunWith(RobolectricTestRunner.class)
public class DrawablesTest {
    @Test
    public void sizedColorDrawableKeepsItsSize() {
        SizedColorDrawable drawable = new SizedColorDrawable(0xFF00FF00, 30, 20);
        assertEquals(30, drawable.getIntrinsicWidth());
        assertEquals(20, drawable.getIntrinsicHeight());
    }

    @Test
    public void wrapperFlipsPageCoordinatesIntoItsBounds() {
        PageDrawable page = new PageDrawable();
        // Setting the bounds on the wrapper is what updates the page drawable's matrix; the
        // wrapper itself is not kept.
        new PdfDrawableWrapper(page, 2f).setBounds(new Rect(0, 0, 100, 100));
        float[] point = {10, 10};
        page.transformation().mapPoints(point);
        // A page point at (10, 10) lands at x 10 times 2 = 20 and y 100 minus 10 times 2 = 80. It
        // is scaled by 2, with y flipped to count from the bottom of the bounds.
        assertArrayEquals(new float[] {20, 80}, point, 0f);
    }

    private static final class PageDrawable extends PdfDrawable {
        @Override public void draw(Canvas canvas) {}
        @Override public void setAlpha(int alpha) {}
        @Override public void setColorFilter(ColorFilter filter) {}
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
        /**
         * Exposes the protected pdfToViewTransformation field so the test can map points through
         * it.
         */
        Matrix transformation() { return pdfToViewTransformation; }
    }
}
