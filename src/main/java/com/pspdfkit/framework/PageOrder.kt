package com.pspdfkit.framework

import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.page.PageScrollDirection
import com.pspdfkit.document.PageBinding
import com.pspdfkit.document.PdfDocument

/**
 * Interface for classes converting logical page indexes to indexes as they should show up on the screen.
 */
interface PageOrder {

    /**
     * Converts the index of the view pager's page into the logical page index.
     *
     * @param pagerPageIndex Index of the page view where we want to get the page index for.
     * @return Logical page index for an index of the top-level page view in the view pager.
     */
    fun toPageIndex(pagerPageIndex: Int): Int

    /**
     * Converts the logical page index into the index of the view pager's page.
     *
     * @param pageIndex Logical page index of a page to find in view pager get the view for.
     * @return Index of a view in the top level container view that holds the page with the given logical page index.
     */
    fun toDisplayIndex(pageIndex: Int): Int

    /**
     * Every implementation's two methods must be inverses of each other, so a page index survives
     * a round trip through the pager.
     */
    companion object Factory {

        /**
         * Instantiates the right page order implementation based on document and configuration.
         */
        @JvmStatic
        fun create(
                document: PdfDocument,
                configuration: PdfConfiguration,
                shouldUseVerticalOrder: Boolean
        ): PageOrder {
            // Right-edge binding with horizontal scrolling mirrors every index. Vertical scrolling
            // swaps pairs only when shouldUseVerticalOrder is set.
            if (document.pageBinding == PageBinding.RIGHT_EDGE && configuration.scrollDirection == PageScrollDirection.HORIZONTAL) {
                return RightEdgeHorizontalPageOrder(document.pageCount)
            } else if (document.pageBinding == PageBinding.RIGHT_EDGE && configuration.scrollDirection == PageScrollDirection.VERTICAL && shouldUseVerticalOrder) {
                return RightEdgeVerticalPageOrder(document.pageCount, configuration.isFirstPageAlwaysSingle)
            }
            // Left-edge binding, or right-edge vertical scrolling without shouldUseVerticalOrder,
            // keeps logical order.
            return LinearPageOrder()
        }
    }
}
