package com.pspdfkit.framework

/**
 * Implementation of [PageOrder] that returns adjusted page index regardless of the actual page index.
 * This implementation handles [PageBinding.RIGHT_EDGE] binding, including a separate first page,
 * in [PageScrollDirection.VERTICAL] configuration.
 * This implementation is more complicated because default order behaviour in vertical direction expects pages to be in order: 1, 2, 3, 4.
 * While [PageBinding.RIGHT_EDGE] requires order: 2, 1, 4, 3.
 */
class RightEdgeVerticalPageOrder(
        private val pageCount: Int,
        private val firstPageAlwaysSingle: Boolean
) : PageOrder {

    override fun toPageIndex(pagerPageIndex: Int) = mapIndex(pagerPageIndex)

    override fun toDisplayIndex(pageIndex: Int) = mapIndex(pageIndex)

    /**
     * This is self-inverse, so both directions share it. For 4 pages this gives 1,0,3,2, or
     * 0,2,1,3 with a single first page. For 5 pages it gives 1,0,3,2,4, or 0,2,1,4,3.
     */
    private fun mapIndex(index: Int): Int {
        // A single first page keeps its place, and pairs start from index 1.
        if (index == 0 && firstPageAlwaysSingle) return 0
        // 1-based index.
        val oneBasedIndex = index + 1
        // 1-based last page index.
        val oneBasedLastPageIndex = pageCount

        val isEvenPageCount = (pageCount % 2 == 0)

        return if (isEvenPageCount) {
            when {
                firstPageAlwaysSingle -> {
                    when {
                        // With an even count and a single first page, the last page has no partner
                        // and stays.
                        oneBasedIndex == oneBasedLastPageIndex -> index
                        oneBasedIndex % 2 != 0 -> index - 1
                        else -> index + 1
                    }
                }
                else -> {
                    when {
                        oneBasedIndex % 2 == 0 -> index - 1
                        else -> index + 1
                    }
                }
            }
        } else {
            when {
                firstPageAlwaysSingle -> {
                    when {
                        oneBasedIndex % 2 != 0 -> index - 1
                        else -> index + 1
                    }
                }
                else -> {
                    when {
                        // With an odd count and no single first page, the last page has no partner
                        // and stays.
                        oneBasedIndex == oneBasedLastPageIndex -> index
                        oneBasedIndex % 2 == 0 -> index - 1
                        else -> index + 1
                    }
                }
            }
        }
    }
}
