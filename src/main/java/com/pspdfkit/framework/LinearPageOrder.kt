package com.pspdfkit.framework

/**
 * Implementation of [PageOrder] that returns the same page index regardless of the actual index.
 */
class LinearPageOrder() : PageOrder {

    /**
     * Identity mapping, so both directions agree trivially.
     */
    override fun toPageIndex(pagerPageIndex: Int) = pagerPageIndex

    override fun toDisplayIndex(pageIndex: Int) = pageIndex
}
