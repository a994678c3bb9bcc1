package com.pspdfkit.framework

import android.graphics.Bitmap
import android.util.LruCache
import androidx.annotation.IntRange
import com.pspdfkit.document.PdfDocument
import java.util.Locale

/**
 * Holds at most one bitmap per document page, keyed by document uid and page index. Render options
 * are checked on read, not used in the key.
 */
class BitmapCache {
    /**
     * A cache to hold previously rendered Bitmap.
     */
    private val cache = LruCache<String, CachedBitmap>(10)

    /**
     * Invalidates the cached bitmap for a certain page.
     *
     * @param document the document to remove the page from.
     * @param pageIndex the page index of the page to be removed.
     */
    fun invalidate(document: PdfDocument, pageIndex: Int) {
        // Removing a key that is not present does nothing.
        cache.remove(createKey(document, pageIndex))
    }

    /**
     * Stores the bitmap in the cache, tagged with the render options.
     *
     * @param renderOptions The render options for the bitmap that will be stored.
     *
     * @param bitmap The bitmap to store for the given render options.
     */
    fun store(renderOptions: RenderOptions, bitmap: Bitmap) {
        // Throws ClassCastException if the options hold a document that is not a PdfDocument.
        val document = renderOptions.document as PdfDocument
        // Replaces any earlier bitmap for the same page, whatever options it was rendered with.
        cache.put(createKey(document, renderOptions.pageIndex), CachedBitmap(bitmap, renderOptions))
    }

    /**
     * Returns the bitmap for a given render options.
     *
     * @param renderOptions The `RenderOptions` object to pass to the render method.
     *
     * @return The previously cached `Bitmap` if found, `null` if not.
     */
    fun get(renderOptions: RenderOptions): Bitmap? {
        val document = renderOptions.document as PdfDocument
        // A miss returns null without touching the bitmap.
        val cached = cache.get(createKey(document, renderOptions.pageIndex)) ?: return null

        // Return the bitmap only if we have cached it and it is still valid and its render options
        // indicate that it's still valid.
        return synchronized(cached.bitmap) {
            // The check runs under the bitmap's monitor, so it only excludes code that also
            // synchronizes on this bitmap. A stale or recycled entry stays cached until it is
            // overwritten or evicted.
            if (cached.bitmap.isRecycled || !cached.matchesRenderOptions(renderOptions)) {
                // We have a cache, but it's no longer valid.
                null
            } else {
                cached.bitmap
            }
        }
    }

    /**
     * Clears the cache from all the existing bitmaps.
     */
    fun clear() {
        // Evicted bitmaps are only dropped from the cache; they are not recycled here.
        cache.evictAll()
    }

    /**
     * Creates a key to be used as the cache entry label. The key is built from the document UID
     * and the page index.
     *
     * @param document the document of the page used to create the key.
     * @param pageIndex the page index of the page used to create the key.
     * @return A [String] representing the key of the page's bitmap.
     */
    private fun createKey(document: PdfDocument, @IntRange(from = 0) pageIndex: Int): String {
        // For example, uid "abc" and page 3 give "d[abc]p[3]".
        return String.format(Locale.getDefault(), "d[%s]p[%d]", document.uid, pageIndex)
    }
}
