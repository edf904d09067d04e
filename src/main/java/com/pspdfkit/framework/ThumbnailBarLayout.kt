/*
 * Picks which pages appear as thumbnails in a bar of limited width, and where each thumbnail
 * starts. configure stores the spacing, mode, direction and theme, and clears the cached thumbnail
 * sizes. setAvailableWidth then runs the single-page or double-page layout. Each layout asks the
 * companion sampler for page indexes, measures the row through getPageSize, and grows or shrinks
 * the page count until it stops. It keeps the last sampled set that fit. The result replaces
 * items, which getItems and pageIndexes expose in display order, reversed for right-to-left.
 */
package com.pspdfkit.framework

import com.pspdfkit.utils.Size

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import repackaged.Document

internal class ThumbnailBarLayout(private val document: Document) {

    companion object PageSampler {
        /**
         * Spreads maxPagesCount indexes from first to last page. For example, 10 pages and 4 slots
         * give range 9 and step 3, so the indexes are 0, 3, 6 and then 9. With 3 slots the step is
         * 4.5, and ceil gives 0, 5 and then 9.
         */
        @JvmStatic
        fun getEvenlySpacedPages(totalPages: Int, maxPagesCount: Int): List<Int> =
            if (maxPagesCount == 0 || totalPages == 0) {
                listOf()
            } else {
                val pageIndexes = ArrayList<Int>(maxPagesCount)

                if (totalPages <= maxPagesCount) {
                    for (i in 0 until totalPages) {
                        pageIndexes.add(i)
                    }
                } else if (maxPagesCount == 1) {
                    pageIndexes.add(0)
                } else {
                    val range: Int = totalPages - 1
                    var step = range.toFloat() / (maxPagesCount - 1)
                    for (i in 0 until maxPagesCount - 1) {
                        pageIndexes.add(
                            Preconditions.clamp(ceil((step * i).toDouble()).toInt(), 0, range)
                        )
                    }

                    // Appends the last page only if it is not already present, so it ends the list
                    // exactly once.
                    if (!pageIndexes.contains(range)) {
                        pageIndexes.add(range)
                    }
                }
                pageIndexes
            }

        /**
         * Samples pages as front pages plus pairs. For example, 10 pages, 6 slots and no cover
         * page give [0,1], then the tail pages 8 and 9. Two slots remain, and the interval is 20/6
         * ≈ 3.33, so the candidate ceil(3.33)=4 adds 4 and 5. Sorted, the result is [0,1,4,5,8,9].
         */
        @JvmStatic
        fun getSpreadPageIndexes(totalPages: Int, maxPagesCount: Int, includeCoverPage: Boolean): List<Int> {
            return if (maxPagesCount == 0 || totalPages == 0) {
                listOf()
            } else {
                val pageIndexes = ArrayList<Int>(maxPagesCount)
                pageIndexes.add(0)

                var count = 1
                if (!includeCoverPage && totalPages > 1) {
                    pageIndexes.add(1)
                    count++
                }

                // With no cover page and more than one page, a single slot cannot hold the first
                // pair, so the result is empty.
                if (maxPagesCount < count) {
                    listOf()
                } else {
                    // We need to decide if we should include the last page as an individual one, or as a spread with the
                    // preceding page.
                    val includeLastPageAsSpread =
                        if (includeCoverPage) totalPages % 2 == 1 else totalPages % 2 == 0

                    // With a cover page, an odd total ends on a full pair. Without one, an even
                    // total does. Otherwise the last page stands alone.
                    val lastSpreadPageIndex =
                        if (includeLastPageAsSpread) totalPages - 2 else totalPages - 1

                    // Tail pages are added only when they lie beyond the front pages. For example,
                    // with 2 pages and no cover, the last spread index is 0, which is already
                    // present.
                    if (lastSpreadPageIndex > pageIndexes[pageIndexes.size - 1]) {
                        // This early return skips the sort, but the list is still ascending
                        // because it holds only the front pages at this point.
                        if (maxPagesCount < count + if (includeLastPageAsSpread) 2 else 1) {
                            // Not enough space left for the last pages, so return what we have.
                            return pageIndexes
                        } else {
                            pageIndexes.add(lastSpreadPageIndex)
                            count++

                            // Add the second page from the last spread if possible. Add as single page otherwise.
                            if (includeLastPageAsSpread) {
                                pageIndexes.add(lastSpreadPageIndex + 1)
                                count++
                            }
                        }
                    }

                    // Space left for pages that are not just cover pages.
                    var remainingSpace = maxPagesCount - count
                    // Force it to even spread sizes to make the rest of the algorithm easier.
                    if (remainingSpace % 2 == 1) {
                        remainingSpace--
                    }

                    if (remainingSpace == 0) {
                        pageIndexes
                    } else {
                        // Each spread is 2 pages.
                        val spreadCount = totalPages * 2
                        // Split the spread count by the space we have.
                        var spreadInterval = spreadCount.toFloat() / (remainingSpace + count)

                        // Each pass advances lastIndex by a positive interval, because totalPages
                        // and remainingSpace + count are both above zero. So the candidate
                        // eventually reaches totalPages and the loop ends, even when candidates
                        // keep colliding with pages already chosen.
                        var lastIndex = 0f
                        do {
                            lastIndex += spreadInterval
                            val indexCandidate = ceil(lastIndex.toDouble()).toInt()
                            if (indexCandidate >= totalPages) {
                                break
                            }
                            // Only add the candidate and its following sibling if neither of them is used already.
                            if (!pageIndexes.contains(indexCandidate) && !pageIndexes.contains(
                                    indexCandidate + 1
                                )
                            ) {
                                pageIndexes.add(indexCandidate)
                                pageIndexes.add(indexCandidate + 1)
                                count += 2
                            }
                        } while (count < maxPagesCount)
                        // Pairs are appended after the tail pages, so sorting restores ascending
                        // page order.
                        pageIndexes.sort()
                        pageIndexes
                    }
                }
            }
        }
    }

    private var pageSpacing: Int = 0
    private var doublePageMode: Boolean = false
    private var rightToLeft: Boolean = false
    private var coverPage: Boolean = false
    /**
     * configure must run before getPageSize or setAvailableWidth. Otherwise reading this lateinit
     * field throws.
     */
    private lateinit var themeConfiguration: ThumbnailBarThemeConfiguration

    private var availableWidth = 0

    /**
     * Caches thumbnail sizes by page index. configure clears it because the theme may change the
     * sizes.
     */
    private val pageSizes = mutableMapOf<Int, Size>()
    private val items = ArrayList<ThumbnailItem>()

    /**
     * Builds a new list on each read, in the display order of items.
     */
    val pageIndexes: List<Int>
        get() = items.map { it.pageIndex }

    /**
     * Starts at half of at most 25 pages and adds one page per pass while the row fits. At the
     * first overflow after a fit it stops. If nothing has fit yet, it removes pages instead. If
     * even one page overflows, items ends up empty.
     */
    private fun layoutDoublePages() {
        val maxPagesCount = min(25, document.pageCount)
        val originalPageCount = max(1, maxPagesCount / 2)
        var pageCount = originalPageCount

        val candidates = ArrayList<ThumbnailItem>()
        val bestCandidates = ArrayList<ThumbnailItem>()

        do {
            var startOffset = 0
            candidates.clear()
            val pageIndexes = PageSampler.getSpreadPageIndexes(document.pageCount, pageCount, coverPage)
            // Spacing goes after every second thumbnail. With a cover page the first gap comes
            // right after the first thumbnail, which groups the rest into pairs.
            var available = coverPage
            for (pageIndex in (if (rightToLeft) pageIndexes.asReversed() else pageIndexes)) {
                val pageSize = getPageSize(pageIndex)
                candidates.add(ThumbnailItem(pageIndex, startOffset, pageSize))
                startOffset += pageSize.width.toInt()
                if (available) {
                    startOffset += pageSpacing
                }
                available = !available
            }
            // available is false only when spacing was just added after the final thumbnail.
            if (!available) {
                // Remove the spacing added after the last page.
                startOffset -= pageSpacing
            }
            if (startOffset > availableWidth) {
                if (bestCandidates.isNotEmpty()) {
                    break
                }
                pageCount--
            } else {
                bestCandidates.clear()
                bestCandidates.addAll(candidates)
                pageCount++
            }
        } while (pageCount > 0 && maxPagesCount >= pageCount)

        items.clear()
        items.addAll(bestCandidates)
    }

    /**
     * Each thumbnail adds its width plus spacing, and the check subtracts the trailing gap. For
     * example, three 50-wide thumbnails with spacing 10 give startOffset 180, and 170 is compared
     * with availableWidth.
     */
    private fun layoutSinglePages() {
        val maxPagesCount = min(25, document.pageCount)
        val originalPageCount = max(1, maxPagesCount / 2)
        var pageCount = originalPageCount

        val candidates = ArrayList<ThumbnailItem>()
        val bestCandidates = ArrayList<ThumbnailItem>()

        do {
            var startOffset = 0
            candidates.clear()
            for (pageIndex in if (rightToLeft) PageSampler.getEvenlySpacedPages(
                document.pageCount,
                pageCount
            ).asReversed() else PageSampler.getEvenlySpacedPages(document.pageCount, pageCount)) {
                val pageSize = getPageSize(pageIndex)
                candidates.add(ThumbnailItem(pageIndex, startOffset, pageSize))
                startOffset += pageSize.width.toInt() + pageSpacing
            }
            if (startOffset - pageSpacing > availableWidth) {
                if (bestCandidates.isNotEmpty()) {
                    break
                }
                pageCount--
            } else {
                bestCandidates.clear()
                bestCandidates.addAll(candidates)
                pageCount++
            }
        } while (pageCount > 0 && maxPagesCount >= pageCount)

        items.clear()
        items.addAll(bestCandidates)
    }

    /**
     * Returns the live list, which each layout clears and refills in place.
     */
    fun getItems(): List<ThumbnailItem> {
        return items
    }

    fun configure(
        pageSpacing: Int,
        doublePageMode: Boolean,
        rightToLeft: Boolean,
        coverPage: Boolean,
        thumbnailBarThemeConfiguration: ThumbnailBarThemeConfiguration
    ) {
        this.pageSpacing = pageSpacing
        this.doublePageMode = doublePageMode
        this.rightToLeft = rightToLeft
        this.coverPage = coverPage
        themeConfiguration = thumbnailBarThemeConfiguration
        pageSizes.clear()
    }

    fun getPageSize(pageIndex: Int): Size {
        if (!pageSizes.containsKey(pageIndex)) {
            // The height is fixed and the width follows the page's aspect ratio. For example, a
            // 600×800 page with itemHeight 100 gets width 75.
            if (themeConfiguration.keepAspectRatio) {
                val pageSize = document.getPageSize(pageIndex)
                val aspectRatio = pageSize.width / pageSize.height
                pageSizes[pageIndex] = Size(themeConfiguration.itemHeight * aspectRatio, themeConfiguration.itemHeight)
            } else {
                pageSizes[pageIndex] = Size(
                    themeConfiguration.itemWidth,
                    themeConfiguration.itemHeight
                )
            }
        }

        return pageSizes.getValue(pageIndex)
    }

    /**
     * Every width change recomputes items with the mode last set by configure.
     */
    fun setAvailableWidth(availableWidth: Int) {
        this.availableWidth = availableWidth
        if (doublePageMode) {
            layoutDoublePages()
        } else {
            layoutSinglePages()
        }
    }
}
