/*
 * Stores one page bitmap in a BitmapCache and checks lookups: only options equal to those it was
 * stored under get it back, and invalidating the page drops it.
 */
package com.pspdfkit.framework;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import com.pspdfkit.utils.Size;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Group E: the page bitmap cache hands a bitmap back only for matching render options. */
@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    @Test
    public void bitmapIsReturnedForSameOptionsOnly() {
        InternalDocument document = new InternalDocument(new Size(100, 100));
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        RenderOptions colour = new RenderOptions.RenderRequestBuilder(document, 0).setBitmap(bitmap).build();
        // Same document, page and bitmap as colour, differing only in grayscale, so the miss below
        // shows grayscale is part of the cache key.
        RenderOptions grey = new RenderOptions.RenderRequestBuilder(document, 0).setBitmap(bitmap).setGrayscale(true).build();
        BitmapCache cache = new BitmapCache();
        cache.store(colour, bitmap);
        assertSame(bitmap, cache.get(colour));
        assertNull(cache.get(grey));
        cache.invalidate(document, 0);
        assertNull(cache.get(colour));
    }
}
