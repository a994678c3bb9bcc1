/*
 * Checks how PageOrder maps display positions to page indices for right- and left-edge binding
 * under horizontal and vertical scrolling, with the third argument set or not. It also checks that
 * AbstractPageLayout places a child over its PDF rectangle once the page matrix has scaled that
 * rectangle.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.utils.Size;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group D: page order for the document's binding and scroll direction, and children placed by page rectangle. */
@RunWith(RobolectricTestRunner.class)
public class PageOrderAndLayoutTest {
    /**
     * Builds a document with the given number of pages, each 100 by 200, and the given binding.
     * The same Size instance fills every slot.
     */
    private static InternalDocument document(int pages, PageBinding binding) {
        Size[] sizes = new Size[pages];
        java.util.Arrays.fill(sizes, new Size(100, 200));
        InternalDocument document = new InternalDocument(sizes);
        document.setPageBinding(binding);
        return document;
    }

    @Test
    public void rightEdgeBindingReordersPages() {
        PdfConfiguration horizontal = new PdfConfiguration.Builder().scrollDirection(PageScrollDirection.HORIZONTAL).build();
        PdfConfiguration vertical = new PdfConfiguration.Builder().scrollDirection(PageScrollDirection.VERTICAL).build();
        // Worked cases: with right-edge binding, horizontal scrolling and five pages, position 0
        // shows the last page, 4. With vertical scrolling and the third argument true, each pair
        // swaps (0,1,2,3 → 1,0,3,2). Vertical without it keeps position 2 on page 2, and left-edge
        // horizontal does the same.
        assertEquals(4, PageOrder.create(document(5, PageBinding.RIGHT_EDGE), horizontal, false).toPageIndex(0));
        PageOrder pairs = PageOrder.create(document(4, PageBinding.RIGHT_EDGE), vertical, true);
        assertArrayEquals(new int[] {1, 0, 3, 2}, new int[] {pairs.toPageIndex(0), pairs.toPageIndex(1), pairs.toPageIndex(2), pairs.toPageIndex(3)});
        assertEquals(2, PageOrder.create(document(4, PageBinding.RIGHT_EDGE), vertical, false).toPageIndex(2));
        assertEquals(2, PageOrder.create(document(5, PageBinding.LEFT_EDGE), horizontal, false).toPageIndex(2));
    }

    @Test
    public void childIsLaidOutOverItsPageRectangle() {
        Context context = RuntimeEnvironment.getApplication();
        // The layout's matrix scales by 2 and reports zoom 2. The PDF rectangle (10,10)-(60,40)
        // should therefore land at (20,20)-(120,80) in view pixels.
        AbstractPageLayout layout = new AbstractPageLayout(context) {
            @Override public Matrix computePdfMatrix(Matrix out) {
                Matrix matrix = out != null ? out : new Matrix();
                matrix.setScale(2, 2);
                return matrix;
            }
            @Override public RectF getPdfRect() { return new RectF(0, 0, 100, 100); }
            @Override public float getZoomScale() { return 2f; }
        };
        View child = new View(context);
        layout.addView(child, new AbstractPageLayout.PageLayoutParams(new RectF(10, 10, 60, 40), AbstractPageLayout.PageLayoutParams.SizeMode.DYNAMIC));
        // Measure and layout with exact 400-pixel specs must both run before getChildBounds
        // reports the placed bounds.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 400);
        assertEquals(new Rect(20, 20, 120, 80), layout.getChildBounds(child, null));
    }
}
