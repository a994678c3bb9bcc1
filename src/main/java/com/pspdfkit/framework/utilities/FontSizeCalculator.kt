package com.pspdfkit.framework.utilities

import android.graphics.Paint
import android.graphics.Rect

/**
 * Utilities class for calculating font size.
 */
object FontSizeCalculator {
    /** Preferred font sizes.  */
    private val FONT_SIZES = floatArrayOf(2f, 4f, 6f, 8f, 9f, 10f, 12f, 14f, 18f, 20f, 25f, 30f, 35f, 40f, 45f, 50f, 55f, 60f, 70f, 80f, 90f, 100f, 110f, 120f, 130f, 144f)

    /**
     * Calculate the maximum size of the font that fits in the given size.
     *
     * @return     Maximum font size that is able to fit the given size, or 0 if the size is empty.
     */
    @JvmStatic
    fun calculateFontSize(text: String, textPaint: Paint, width: Float, height: Float): Float {

        // Return 0 if empty size is entered.
        if (width <= 0 || height <= 0) {
            return 0f
        }

        val bounds = Rect()
        var low = 0
        var high = FONT_SIZES.size - 1
        var middle = (low + high) / 2
        // If no size fits, index 0 stays, so the result is 2, not 0.
        var lastSmallestIndex = 0 // Keep track of the last fitting index, to return it even if search fails.
        // Binary search over the ascending FONT_SIZES, assuming text bounds grow with size. With
        // 26 entries, the first probe is index 12 (35). If that fits, the search continues in
        // 13..25.
        while (low <= high) {
            // Make sure we know what are we measuring.
            textPaint.textSize = FONT_SIZES[middle]
            // Get text bounds to know its dimensions when the text is drawn at the given size.
            textPaint.getTextBounds(text, 0, text.length, bounds)
            // Get the dimensions of the formatted text.
            val textWidth = bounds.width()
            val textHeight = bounds.height()
            // The comparison is strict: the text must be smaller than the box in both dimensions.
            if (textWidth < width && textHeight < height) {
                lastSmallestIndex = middle
                low = middle + 1
            } else {
                high = middle - 1
            }

            middle = (low + high) / 2
        }

        // textPaint is left at the last probed size, which need not be the returned one.
        return FONT_SIZES[lastSmallestIndex]
    }
}
