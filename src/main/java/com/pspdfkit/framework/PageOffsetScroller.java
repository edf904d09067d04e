/*
 * Lays pages side by side horizontally, using a table of x offsets computed once in the
 * constructor from page width, spacing and the dual-page setting. The table drives page lookup by
 * position, content length and the snap target of fast flings. beginScroll records whether zoomed
 * content is already at its left or right edge. fling and scrollToDelta read those flags to decide
 * between moving the content inside the page and moving the view to another page, so beginScroll
 * must run before them within a gesture.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import o.CompositionLocalsKt$LocalTextInputService$1;

/**
 * Horizontal scroller that places pages at precomputed offsets.
 */
public class PageOffsetScroller extends PageScrollerBase {
    private int[] pageOffsets; // Horizontal offset of each page.
    private boolean hasReachedStart = false;
    private boolean hasReachedEnd = false;

    public PageOffsetScroller(DocumentView view, int pageWidth, int pageHeight, float minimumZoomScale, float maximumZoomScale, float pageZoomScales, int pageSpacing, boolean canZoomOut, boolean forceDualPage, boolean forceSinglePage, PageInfoProvider pageInfoProvider) {
        super(view, pageWidth, pageHeight, minimumZoomScale, maximumZoomScale, pageZoomScales, pageSpacing, canZoomOut, forceDualPage, forceSinglePage, pageInfoProvider);
        // Pre-compute offsets for all pages.
        final int pageCount = this.document.getPageCount();
        // Worked example with pageWidth 100 and spacing 10: without forceDualPage, the offsets are
        // 0, 110, 110, 220, 220, so page 0 stands alone and pages pair up after it. With
        // forceDualPage, they are 0, 0, 110, 110, 220, so pages 0 and 1 share a position.
        pageOffsets = new int[pageCount];
        if (pageCount > 0) {
            pageOffsets[0] = 0;
            if (pageCount > 1) {
                int pageIndex = 1;
                if (forceDualPage) {
                    pageOffsets[1] = 0;
                    pageIndex = 2;
                }
                // Each page lies one page width plus spacing after the page two positions before it.
                while (pageIndex < pageCount) {
                    // For pageIndex 1 without forceDualPage, Math.max turns the index -1 into 0,
                    // so page 1 is placed right after page 0.
                    pageOffsets[pageIndex] = pageOffsets[Math.max(pageIndex - 2, 0)] + pageWidth + pageSpacing;
                    pageIndex++;
                }
            }
            // The jump happens only after the table is filled, because positioning reads the page
            // offsets.
            jumpToPage(currentPage);
        }
    }

    /**
     * Makes the view fling.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A locked scroller reports the fling as not handled.
        if (scrollLocked) {
            return false;
        }

        // A fast fling switches pages when moving past the start or end, or when the content can't be
        // scrolled; otherwise the content itself is flung.
        final boolean overrideFling = (hasReachedStart && velocityX < 0) || (hasReachedEnd && velocityX > 0);
        if ((overrideFling || !canScrollContent) && isPageSnappingEnabled(false) && Math.abs(velocityX) >= 2000) {

            final int pageCount = document.getPageCount();
            final int pageNumber = getPageIndexAt(lastScrollX, lastScrollY);
            final int srcScrollPosX = getPageOffset(pageNumber);
            final int scrollPosX = pageScroller.getCurrX();
            // The snap direction is the sign of AbstractPageController.isSnapped shifted left
            // once, so the step is -2, 0 or 2 page indexes. For example, page 3 with a positive
            // sign targets page 5, and the clamp below keeps the target within the page count.
            final int velocity = (int) Math.signum(AbstractPageController.isSnapped(getContext().getResources().getDisplayMetrics().density, scrollPosX - srcScrollPosX, velocityX)) << 1;
            int targetPageNumber = Preconditions.clamp(pageNumber + velocity, 0, pageCount - 1);
            // This animates only horizontally, from the current scroll position to the target
            // page's offset, over 400 ms.
            pageScroller.startScroll(documentView.getScrollX(), documentView.getScrollY(), getPageOffset(targetPageNumber) - documentView.getScrollX(), 0, 400);
        } else {
            contentScroller.forceFinished(true);
            int contentWidth = (int) (getSpreadWidth(currentPage) * zoomScale);
            int scrollXStart = isSinglePageSpread(currentPage) ? 0 : spreadSpacing;
            int vX = velocityX;
            int vY = velocityY;
            // On each axis where the zoomed spread is smaller than the view, velocity is zeroed so
            // the content cannot be flung there. Velocities are negated because content offsets
            // move opposite to the finger.
            if ((int) (getSpreadHeight(currentPage) * zoomScale) < viewHeight) {
                vY = 0;
            }
            if (contentWidth + scrollXStart < viewWidth) {
                vX = 0;
            }
            contentScroller.startFling(contentOffsetX, contentOffsetY, -vX, -vY);
        }

        CompositionLocalsKt$LocalTextInputService$1.onBackPressed(documentView);
        return true;
    }

    @Override
    public boolean scrollToDelta(int deltaX, int deltaY) {
        // Scroll the content unless moving past the start or end, in which case the view itself scrolls.
        final boolean overrideFling = (hasReachedStart && deltaX < 0) || (hasReachedEnd && deltaX > 0);
        // When page snapping is off, the content path is always taken, even at an edge.
        if ((!overrideFling && canScrollContent) || !isPageSnappingEnabled(false)) {
            int contentWidth = (int) (getSpreadWidth(currentPage) * zoomScale);
            int scrollXStart = isSinglePageSpread(currentPage) ? 0 : spreadSpacing;
            int dx = deltaX;
            int dy = deltaY;
            if ((int) (getSpreadHeight(currentPage) * zoomScale) < viewHeight) {
                dy = 0;
            }
            if (contentWidth + scrollXStart < viewWidth) {
                dx = 0;
            }
            // Don't deaccelerate on deltas.
            contentScroller.startScroll(contentOffsetX, contentOffsetY, -dx, -dy, 0);
        } else {
            // Deltas are applied unchanged to the view's own scroll position, with zero duration,
            // so the move is immediate.
            pageScroller.startScroll(documentView.getScrollX(), documentView.getScrollY(), deltaX, deltaY, 0);
        }
        CompositionLocalsKt$LocalTextInputService$1.onBackPressed(documentView);
        return true;
    }

    @Override
    public int getPageOffset(int page) {
        // Valid only for 0 to pageCount - 1; any other value is outside the table.
        return pageOffsets[page];
    }


    @Override
    public int getContentLength() {
        // Adds one view width to the last page's offset so the last position can still be scrolled
        // to. For example, viewWidth 1080 and last offset 220 give 1300.
        return viewWidth + getLastPageOffset();
    }

    @Override
    public int getLastPageOffset() {
        return getPageOffset(document.getPageCount() - 1);
    }

    @Override
    public int getStartPadding() {
        return 0;
    }

    @Override
    public int getPageGap(int pageIndex) {
        return 0;
    }

    @Override
    public int getScrollStart() {
        // At the base zoom, there is no vertical scroll range; when zoomed, the negated vertical
        // content offset is the current position.
        return zoomScale != baseZoomScale ? -contentOffsetY : 0;
    }

    @Override
    public int getMaxScrollPosition() {
        // The zoomed height beyond the unzoomed content height extends the range only while
        // zoomed.
        return viewHeight + (zoomScale != baseZoomScale ? getZoomedContentHeight() - getContentHeight() : 0);
    }

    @Override
    public boolean beginScroll() {
        super.beginScroll();
        contentScroller.forceFinished(true);
        // The start is reached when the content's left edge is at or right of the view's left
        // edge.
        hasReachedStart = contentOffsetX >= 0;
        final int contentWidth = (int) (getSpreadWidth(currentPage) * zoomScale);
        final int scrollXStart = isSinglePageSpread(currentPage) ? 0 : spreadSpacing;
        // The end is reached when the content's right edge is at or left of the view's right edge.
        // For example, width 1500, no start spacing and offset -420 give 1080, which meets
        // viewWidth 1080.
        hasReachedEnd = (contentWidth + scrollXStart) + contentOffsetX <= viewWidth;
        return true;
    }

    @Override
    public int getCurrentScrollX() {
        // A negative view scroll, such as during overscroll, is reported as 0.
        return Math.max(documentView.getScrollX(), 0);
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getOffsetForPoint(int x, int y) {
        // The page index is converted to a display index before being turned into a scroll offset.
        return getScrollOffsetForIndex(pageIndexConverter.toDisplayIndex(getPageIndexAt(x, y)));
    }

    @Override
    public int getPageIndexAt(int x, int y) {
        // The lookup uses the horizontal center of the view, not the left edge.
        final int scrollX = x + viewWidth / 2;
        // This fallback is returned only when the table is empty, because the last entry always
        // matches once the loop reaches it.
        int pageIndex = pageIndexConverter.toLayoutIndex(currentPage);
        int pageCount = pageOffsets.length;
        for (int i = 0; i < pageCount; ++i) {
            // The line below checks if this page intersects with center of the view.
            if (i == pageCount - 1 || (pageOffsets[i] <= scrollX && scrollX < pageOffsets[i + 1])) {
                pageIndex = i;
                break;
            }
        }
        return toPageIndex(pageIndex);
    }

    @Override
    public Size getPageSize(int page) {
        return pageSizes.get(page);
    }

    @Override
    public void scrollToPage(int page, int offsetX, int offsetY, float zoom, long duration) {
        // The zoom argument is relative: it is multiplied by the current zoom scale before
        // animating.
        animateToPage(page, offsetX, offsetY, zoomScale * zoom, duration);
    }
}
