package com.pspdfkit.framework

import android.graphics.Bitmap

/**
 * Cached bitmap and its render options.
 */
internal class CachedBitmap(val bitmap: Bitmap, renderOptions: RenderOptions) {

    // Only the hash of the render options used for this bitmap is kept.
    private val optionsHash: Int = RenderOptionsHasher.hash(renderOptions)

    /**
     * Returns true if these render options match the ones used by this objects construction.
     *
     * @param renderOptions the options to compare for equivalence.
     *
     * @return true if these render options match, false otherwise.
     */
    fun matchesRenderOptions(renderOptions: RenderOptions): Boolean {
        // Only a hash is stored, so two option sets count as equal when their hashes are equal.
        // Document and page index are not hashed; the cache key covers them.
        val hash = RenderOptionsHasher.hash(renderOptions)
        return hash == optionsHash
    }
}
