package com.pspdfkit.framework

/**
 * Implementation of [PageOrder] that returns mirrored page index regardless of the actual page index.
 * This implementation is useful for [PageBinding.RIGHT_EDGE] binding in [PageScrollDirection.HORIZONTAL] configuration.
 */
class RightEdgeHorizontalPageOrder(private val pageCount: Int) : PageOrder {

    override fun toPageIndex(pagerPageIndex: Int) = mirrorIndex(pagerPageIndex)

    override fun toDisplayIndex(pageIndex: Int) = mirrorIndex(pageIndex)

    /**
     * This is self-inverse. With 5 pages, 0 maps to 4, 4 maps back to 0, and 2 stays at 2.
     */
    private fun mirrorIndex(index: Int) = pageCount - 1 - index
}
