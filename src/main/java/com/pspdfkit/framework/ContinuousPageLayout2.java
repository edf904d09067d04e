/*
 * Lays out document pages for vertical continuous scrolling, two pages per row. Page 0 sits alone
 * in the first row unless showSinglePage is set, in which case pages 0 and 1 share it. The
 * constructor fills pageOffsets once, and getPageOffset, getLayoutIndexAt, getContentHeight and
 * the fling snap all read that array. onDown records whether the current page's top and bottom
 * edges are in view. onScroll and onFling use those flags to choose between moving inside a zoomed
 * page with pageScroller and moving the whole document with documentScroller.
 */
package com.pspdfkit.framework;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.utils.Size;

import o.CompositionLocalsKt$LocalTextInputService$1;

public class ContinuousPageLayout2 extends PageLayout {
    private boolean atTopEdge = false;
    private boolean atBottomEdge = false;
    private int[] pageOffsets;

    public ContinuousPageLayout2(DocumentView view, int pageCount, int pageWidth, float currentZoomScale, float minZoomScale, float maxZoomScale, int interPageSpacing, boolean verticalLayout, boolean showSinglePage, boolean pageScalingDisabled, PageInfoProvider pageInfoProvider) {
        super(view, pageCount, pageWidth, currentZoomScale, minZoomScale, maxZoomScale, interPageSpacing, verticalLayout, showSinglePage, pageScalingDisabled, pageInfoProvider);
        int documentPageCount = this.document.getPageCount();
        this.pageOffsets = new int[documentPageCount];
        if (documentPageCount > 0) {
            this.pageOffsets[0] = 0;
            // Next index to fill. Starting at 1 puts page 1 one row below page 0, beside page 2,
            // unless showSinglePage moves it next to page 0.
            int pageOffset = 1;
            if (documentPageCount > 1) {
                if (showSinglePage) {
                    this.pageOffsets[1] = 0;
                    pageOffset = 2;
                }
                // Two pages share a row, so each page sits one row below the page two positions before it.
                while (pageOffset < documentPageCount) {
                    int[] iArr = this.pageOffsets;
                    // Example with pageWidth 800 and spacing 20: showSinglePage off gives 0, 820,
                    // 820, 1640, 1640, and on gives 0, 0, 820, 820, 1640. Math.max makes index 1
                    // read page 0.
                    iArr[pageOffset] = iArr[Math.max(pageOffset - 2, 0)] + pageWidth + interPageSpacing;
                    pageOffset++;
                }
            }
            // Only reached when the document has pages; otherwise the array stays empty.
            scrollToPage(this.currentPage);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        if (this.scaling) {
            return false;
        }
        // Stays inside the current page when any of these hold: the view is zoomed and the fling
        // does not push past a page edge already in view; paging is not allowed; or the vertical
        // speed is under 2000.
        if (!(this.atTopEdge && velocityY < 0 || this.atBottomEdge && velocityY > 0) && this.zoomed || !canScrollBetweenPages(false) || Math.abs(velocityY) < 2000) {
            // Fling inside the current page.
            this.pageScroller.forceFinished(true);
            // Velocities are negated. An axis gets zero velocity when the zoomed page fits the
            // view on that axis, and the width check subtracts horizontalMargin unless the page is
            // shown alone.
            this.pageScroller.fling(this.offsetX, this.offsetY, -((int) (getPageWidth(this.currentPage) * this.zoomScale) - (isSinglePage(this.currentPage) ? 0 : this.horizontalMargin) < this.viewWidth ? 0 : velocityX), -((int) (getPageHeight(this.currentPage) * this.zoomScale) < this.viewHeight ? 0 : velocityY));
        } else {
            // Snap to the next or previous row of pages.
            int pageCount = this.document.getPageCount();
            int page = getPageIndexAt(this.currentScrollX, this.currentScrollY);
            int pageOffset = getPageOffset(page);
            int currY = this.documentScroller.getCurrY();
            // Steps two pages, one row, in the direction of the sign from isSnapped, given the
            // distance scrolled past the page's offset and the velocity. The result is clamped to
            // the valid pages, so page 4 with a positive sign targets 6, which becomes 5 in a
            // six-page document.
            int targetOffset = getPageOffset(Preconditions.clamp(((int) Math.signum(AbstractPageController.isSnapped(getContext().getResources().getDisplayMetrics().density, currY - pageOffset, velocityY)) << 1) + page, 0, pageCount - 1));
            int scrollY = this.documentView.getScrollY();
            // Animates vertically only, over 400 ms, from the current scroll position to the
            // target row's offset.
            this.documentScroller.startScroll(this.documentView.getScrollX(), this.documentView.getScrollY(), 0, targetOffset - scrollY, 400);
        }
        CompositionLocalsKt$LocalTextInputService$1.onBackPressed(this.documentView);
        return true;
    }

    @Override
    public int getPageScrollPosition(int pageNumber) {
        int pageHeight = getPageHeight(pageNumber);
        int pageIndex = toPageIndex(this.currentPage);
        // For an earlier page taller than the view, the position is reduced by the overflow; a
        // height of 1500 in a 1000 view gives 500 less.
        if (pageNumber < pageIndex && pageIndex != -1 && pageHeight > this.viewHeight) {
            return super.getPageScrollPosition(pageNumber) - (pageHeight - this.viewHeight);
        }
        return super.getPageScrollPosition(pageNumber);
    }

    @Override
    public boolean onScroll(int velocityX, int velocityY) {
        // Same choice as onFling but with no speed limit, and both scrollers get a zero duration.
        if (!(this.atTopEdge && velocityY < 0 || this.atBottomEdge && velocityY > 0) && this.zoomed || !canScrollBetweenPages(false)) {
            this.pageScroller.startScroll(this.offsetX, this.offsetY, -((int) (getPageWidth(this.currentPage) * this.zoomScale) - (isSinglePage(this.currentPage) ? 0 : this.horizontalMargin) < this.viewWidth ? 0 : velocityX), -((int) (getPageHeight(this.currentPage) * this.zoomScale) < this.viewHeight ? 0 : velocityY), 0);
        } else {
            this.documentScroller.startScroll(this.documentView.getScrollX(), this.documentView.getScrollY(), velocityX, velocityY, 0);
        }
        CompositionLocalsKt$LocalTextInputService$1.onBackPressed(this.documentView);
        return true;
    }

    @Override
    public int getHorizontalScrollOffset() {
        return this.zoomScale != baseZoomScale ? -this.offsetX : 0;
    }

    @Override
    public int getPageOffset(int pageNumber) {
        return this.pageOffsets[pageNumber];
    }

    @Override
    public int getVerticalScrollOffset() {
        return Math.max(this.documentView.getScrollY(), 0);
    }

    @Override
    public int getContentHeight() {
        // An empty document skips getLastPageOffset, which needs at least one page.
        return (this.pageOffsets.length > 0 ? getLastPageOffset() : 0) + this.viewHeight;
    }

    @Override
    public boolean onDown() {
        super.onDown();
        this.pageScroller.forceFinished(true);
        // Taken at touch start: whether the page top is at or below the view top, and whether its
        // zoomed bottom is within the view height.
        this.atTopEdge = this.offsetY >= 0;
        this.atBottomEdge = ((int) (getPageHeight(this.currentPage) * this.zoomScale)) + this.offsetY <= this.viewHeight;
        return true;
    }

    @Override
    public int getContentWidth() {
        return this.viewWidth + (this.zoomScale != baseZoomScale ? (getZoomedWidth() - getUnzoomedWidth()) : 0);
    }

    @Override
    public int getLastPageOffset() {
        return getPageOffset(this.document.getPageCount() - 1);
    }

    @Override
    public int getPageIndexAt(int x, int y) {
        return toPageIndex(this.pageSettings.getPageIndex(getLayoutIndexAt(x, y)));
    }

    @Override
    public int getCurrentPage() {
        return this.currentPage;
    }

    @Override
    public int getLayoutIndexAt(int xScroll, int yScroll) {
        int centerY = (this.viewHeight / 2) + yScroll;
        int topEdgeFirst = this.pageSettings.getLayoutIndex(this.currentPage);
        int n = this.pageOffsets.length;
        // The earlier page of a shared row has an empty range, so the later one is returned, and a
        // centre matched by no earlier range yields the last page. With offsets 0, 820, 820, 1640
        // and a centre of 900, index 2 is returned.
        for (int currentPage = 0; currentPage < n; currentPage++) {
            if (currentPage == n - 1) {
                topEdgeFirst = currentPage;
            } else {
                int[] iArr = this.pageOffsets;
                if (iArr[currentPage] <= centerY && centerY < iArr[currentPage + 1]) {
                    topEdgeFirst = currentPage;
                    break;
                }
            }
        }
        return toLayoutIndex(topEdgeFirst);
    }

    @Override
    public Size getPageSize(int pageNumber) {
        return this.pageSizes.get(pageNumber);
    }

    @Override
    public void zoomBy(int pageNumber, int x, int y, float scale, long duration) {
        zoomTo(pageNumber, x, y, this.zoomScale * scale, duration);
    }

    @Override
    public int getPageOffsetX(int pageNumber) {
        return 0;
    }

    @Override
    public int getContentOffsetX() {
        return 0;
    }
}
