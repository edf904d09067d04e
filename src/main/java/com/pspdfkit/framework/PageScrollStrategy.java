/*
 * Lays pages out side by side in a horizontal row and maps scroll, fling, pinch and double-tap
 * input onto that row. The constructor caches each display position's unscaled left offset in
 * pageOffsets. It stores the tallest scaled page height in lockedOffsetY and the scaled row width
 * in lockedOffsetX. The geometry queries combine these with scrollX, scrollY and zoom. Movement
 * goes through the shared scroller, usually after forceFinished and followed by a redraw request.
 * onScaleBegin must run before onScale, since it records the page and the page-space focus point
 * that onScale measures against.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.utils.ZoomAnimator;
import com.pspdfkit.utils.Size;

import o.ViewIds;

public final class PageScrollStrategy extends AbstractScrollLayout {

    /**
     * Pinch focus points in the coordinate space of lastPage, at gesture start and now; their
     * difference drives the scroll applied during scaling.
     */
    private final PointF touchDownPoint = new PointF();
    private final PointF touchCurrentPoint = new PointF();

    /**
     * Reused page matrix, so the scale callbacks allocate nothing per event.
     */
    private final Matrix tempMatrix = new Matrix();

    /**
     * Unscaled left edge of each display position, including the gaps before it; the index is a
     * position, not a page number.
     */
    private int[] pageOffsets;

    public PageScrollStrategy(DocumentView documentView, int width, int height, float zoom, float minZoom, float maxZoom, int pageSpace, boolean scrollLocked, PageInfoProvider pageInfoProvider) {
        super(documentView, width, height, zoom, minZoom, maxZoom, pageSpace, scrollLocked, pageInfoProvider);

        // Calculate the page offset cache and the full content height
        for (Size size : pageSizes) {
            // lockedOffsetY ends as the height of the tallest page at the current zoom.
            if (size.height * zoom > this.lockedOffsetY) {
                this.lockedOffsetY = size.height * zoom;
            }
        }
        this.lockedOffsetX = lockedOffsetX * zoom;
        // Centers the tallest page vertically; the value is negative when that page is taller than
        // the view.
        scrollY = (height - (int) lockedOffsetY) / 2;
        final int documentCount = this.pageInfo.getPageCount();
        pageOffsets = new int[documentCount];
        // Position 0 always starts at 0, so at least one page is required.
        pageOffsets[0] = 0;
        for (int i = 1; i < documentCount; i++) {
            int actualPageBefore = pageInfoProvider.getPageForPosition(i - 1);
            // Each position starts after the previous position's page width plus one gap. Widths
            // 800 and 600 with spacing 20 give offsets 0, 820 and 1440.
            pageOffsets[i] = (int) (pageOffsets[i - 1] + pageSizes.get(actualPageBefore).width + pageSpace);
        }
        // Approximate initial scroll
        int lastPage = documentCount - 1;
        this.initialOffsetY = this.lockedOffsetY;
        // The row width is the last position's offset plus the width of the last page index,
        // scaled by zoom.
        this.initialOffsetX = this.lockedOffsetX = (pageOffsets[lastPage] + pageSizes.get(lastPage).width) * zoom;

        // Calculate initial offsets.
        int pageOffset = -getPageOffset(0);
        // Apply strict horizontal centering.
        scrollX = pageOffset + ((documentView.getWidth() - getPageWidth(0)) / 2);
        // A zero-length, zero-duration scroll places the scroller at the computed start, so its
        // later positions begin there.
        scroller.startScroll(scrollX, scrollY, 0, 0, 0);
    }

    @Override
    public int getContentHeight() {
        // Negative overflow of the tallest page past the view height, or 0 when it fits. View 1000
        // and tallest page 1500 give -500, the lower vertical bound paired with
        // getMaxScrollOffset.
        return Math.min(0, viewHeight - (int) lockedOffsetY);
    }

    @Override
    public void scrollToPage(int page, boolean animated) {

        // Calculate the destination of the scroller.
        int pageOffset = getPageOffset(page);

        int pageLength = getPageWidth(page);
        int targetScroll = (pageLength - documentView.getWidth()) / 2; // Apply strict horizontal centering.
        targetScroll += pageOffset;

        // Stopping any running animation first keeps its old target from overriding the new one.
        scroller.forceFinished(true);
        // getPageOffset already includes scrollX, so scrolling by -targetScroll leaves the page's
        // left edge at (viewWidth - pageWidth) / 2. View 1080, page 800 and current offset 2000
        // give a shift of -1860, landing the edge at 140.
        scroller.startScroll(scrollX, scrollY, -targetScroll, 0, animated ? 400 : 0);
        if (!animated) {
            // Instantly update the scroll value.
            scrollX = scroller.getFinalX();
        }

        ViewIds.requestRedraw(documentView);
    }

    @Override
    public int findPageIndex(int x, int y) {
        // Returns a display position; minIndex and maxIndex are the page numbers at the first and
        // last positions.
        int minIndex = pageInfoProvider.getPageForPosition(0);
        int maxIndex = pageInfoProvider.getPageForPosition(pageOffsets.length - 1);

        // When the row's start, or later its end, is fully in view, the first or last position
        // wins outright.
        if (getPageOffset(minIndex) >= 0) {
            return 0;
        }

        if (getPageOffset(maxIndex) + getPageWidth(maxIndex) <= viewWidth) {
            return pageOffsets.length - 1;
        }

        // Crop detection area to currently visible area.
        final int clampedX = x + viewWidth / 2;
        // The probe point is x shifted by half the view width; anything left of the first page
        // counts as position 0.
        if (clampedX < getPageOffset(minIndex)) {
            return 0;
        }

        // Determine the hit region.
        for (int i = 0; i < pageOffsets.length - 1; i++) {
            final int boundStart = pageInfoProvider.getPageForPosition(i);
            final int boundEnd = pageInfoProvider.getPageForPosition(i + 1);
            // Position i covers its page plus the gap up to the next page's left edge; a probe
            // past the last boundary falls through to the last position.
            if (getPageOffset(boundStart) <= clampedX && clampedX < getPageOffset(boundEnd)) {
                return i;
            }
        }
        return pageOffsets.length - 1;
    }

    @Override
    public void centerPage(boolean animated) {
        // Only a row that fits vertically is recentered; view 1000 and tallest page 800 give
        // scrollY 100.
        if (lockedOffsetY <= viewHeight) {
            int offset = (viewHeight - (int) lockedOffsetY) / 2;
            // Skipping the scroll when already centered avoids needless redraws.
            if (offset != scrollY) {
                scroller.forceFinished(true);
                scroller.startScroll(scrollX, scrollY, 0, offset - scrollY, animated ? 400 : 0);
                ViewIds.requestRedraw(documentView);
            }
        }
    }

    @Override
    public int getPageNumberAt(int x, int y) {
        // findPageIndex yields a position, which is mapped back to a page number here.
        return pageInfoProvider.getPageForPosition(findPageIndex(x, y));
    }

    @Override
    public boolean selectTextAt(int x, int y) {
        // Avoid zooming with the edges of the page and only zoom with the center of the page.
        if (super.selectTextAt(x, y)) {
            return true;
        }

        // Below double-tap zoom, zooms to it. y is replaced by ZoomAnimator.getVisibleCenter of
        // the tallest page's centered bounds at zoom 1 and its current on-screen bounds.
        if (zoom != doubleTapZoom) {
            int pageLength = (int) (lockedOffsetY / zoom);
            int pageTop = (viewHeight - pageLength) / 2;
            int pageBottom = pageTop + pageLength;
            int pageTopScreen = scrollY;
            int pageBottomScreen = pageTopScreen + (int) lockedOffsetY;
            y = ZoomAnimator.getVisibleCenter(pageTop, pageBottom, pageTopScreen, pageBottomScreen);
            animationHelper.animateZoom(x, y, zoom, doubleTapZoom, 400L);
        } else {
            // Already at double-tap zoom, zooms 2.5 times further. y is clamped to a band whose
            // margin is newZoom / (newZoom - 1) times scrollY: double-tap zoom 2 gives 5 and
            // factor 1.25, so scrollY 100 keeps y between 125 and viewHeight - 125. If the band is
            // empty, the view's middle is used.
            float newZoom = doubleTapZoom * 2.5f;
            final int center = (int) (newZoom / (newZoom - 1.0f) * scrollY);
            final int end = viewHeight - center;
            if (center < end) {
                y = Preconditions.clampInt(y, center, end);
            } else {
                y = viewHeight / 2;
            }
            animationHelper.animateZoom(x, y, zoom, newZoom, 400L);
        }
        return true;
    }

    @Override
    public int getPageOffset(int pageIndex) {
        // Only page widths scale with zoom; the gaps before a position keep a fixed pixel width.
        // Position 2 with unscaled offset 1640, spacing 20 and zoom 2 gives scrollX + (1640 - 40)
        // * 2 + 40, which is scrollX + 3240.
        final int index = pageInfoProvider.getPositionForPage(pageIndex);
        final int pageOffset = pageOffsets[index];
        final int pageSpacingOffset = index * pageSpacing;
        return scrollX + (int) ((pageOffset - pageSpacingOffset) * zoom + pageSpacingOffset);
    }

    @Override
    public int getPageTop(int pageIndex) {
        int pageOffset = scrollY;
        // Shorter pages are centered in the tallest page's band; a 1000-pixel page under a
        // 1500-pixel tallest page sits 250 below scrollY.
        pageOffset += (int) Math.max((lockedOffsetY - pageSizes.get(pageIndex).height * zoom) / 2.0f, 0);
        return pageOffset;
    }

    @Override
    public int getContentWidth() {
        // When the row fits, this is the centering margin, e.g. (1080 - 800) / 2 = 140; otherwise
        // it is the full negative overflow, e.g. 1080 - 3000 = -1920.
        float contentWidth = viewWidth - lockedOffsetX;
        if (lockedOffsetX <= viewWidth) {
            contentWidth /= 2.0f;
        }
        return (int) contentWidth;
    }

    @Override
    public int getStartOffset() {
        // If we are smaller then screen, offset so we center
        return (int) (lockedOffsetX <= viewWidth ? (viewWidth - lockedOffsetX) / 2.0f : 0);
    }

    @Override
    public int getMaxScrollOffset() {
        // Positive slack when the tallest page is shorter than the view, else 0; this is the upper
        // bound matching getContentHeight.
        return Math.max(0, viewHeight - (int) lockedOffsetY);
    }

    @Override
    protected int getPageLength(int pageIndex) {
        throw new AbstractMethodError();
    }

    @Override
    protected int getPageScrollPosition(int pageIndex) {
        throw new AbstractMethodError();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A locked scroll, which includes a running pinch, reports the fling as not consumed.
        if (scrollLocked) {
            return false;
        }

        scroller.forceFinished(true);

        // When the row fits vertically, a diagonal fling loses its vertical part; otherwise both
        // components pass through. Velocities are negated like the deltas in scrollBy.
        if (viewHeight > lockedOffsetY) {
            if (velocityX != 0 && velocityY != 0) {
                velocityY = 0;
            }

            scroller.fling(scrollX, scrollY, -velocityX, -velocityY);
        } else {
            scroller.fling(scrollX, scrollY, -velocityX, -velocityY);
        }

        ViewIds.requestRedraw(documentView);
        return true;
    }

    @Override
    public boolean scrollBy(int dX, int dY) {
        scroller.forceFinished(true);

        // Ignore the vertical part of diagonal scrolls while the content fits vertically.
        if (dX != 0 && dY != 0 && viewHeight >= lockedOffsetY) {
            dY = 0;
        }

        // Zero duration applies the negated delta at once.
        scroller.startScroll(scrollX, scrollY, -dX, -dY, 0);
        ViewIds.requestRedraw(documentView);
        return true;
    }

    @Override
    public boolean onScaleBegin(float scaleFactor, float focusX, float focusY) {
        // Locking scroll keeps flings out while the pinch runs, and lastPage fixes the page whose
        // coordinates both scale callbacks use.
        scrollLocked = true;
        pendingScroll = true;
        pendingTapX = focusX;
        pendingTapY = focusY;
        lastPage = currentPage;
        touchDownPoint.set(focusX, focusY);
        // Transform coordinate to page space.
        documentView.getPageMatrix(lastPage, tempMatrix);
        DisplayScaleUtils.mapPoint(touchDownPoint, tempMatrix);
        return true;
    }

    @Override
    public boolean onScale(float scaleFactor, float focusX, float focusY) {
        pendingScroll = true;
        // Clamping can leave zoom unchanged at a limit, and then nothing is laid out again.
        // Otherwise scaleFactor becomes the ratio actually applied: zoom 4, max 5 and a requested
        // factor 1.5 give 1.25.
        float newZoom = Preconditions.clamp(scaleFactor * zoom, minZoom, maxZoom);

        if (newZoom == zoom) {
            return true;
        }

        scaleFactor = newZoom / zoom;
        zoom = newZoom;

        // Scale scroll offsets without the pageSpacing because this only counts when the content is translated.
        lockedOffsetX = (lockedOffsetX - (documentView.getPageCount() - 1) * pageSpacing) * scaleFactor + (documentView.getPageCount() - 1) * pageSpacing;
        // The vertical extent has no gaps, so it scales directly.
        lockedOffsetY = lockedOffsetY * scaleFactor;

        // Convert the focus point to the page of the last page where the scroll gesture was started.
        touchCurrentPoint.set(focusX, focusY);
        documentView.getPageMatrix(lastPage, tempMatrix);
        DisplayScaleUtils.mapPoint(touchCurrentPoint, tempMatrix);

        // The focus drift since onScaleBegin, measured through DisplayScaleUtils.mapDistance with
        // the same page matrix, becomes the scroll delta; the vertical part is negated.
        int dX = (int) DisplayScaleUtils.mapDistance(touchCurrentPoint.x - touchDownPoint.x, tempMatrix);
        int dY = (int) -DisplayScaleUtils.mapDistance(touchCurrentPoint.y - touchDownPoint.y, tempMatrix);

        scroller.forceFinished(true);
        scroller.startScroll(scrollX, scrollY, dX, dY, 0);

        // Each attached page layout is measured, laid out and redrawn at the new zoom.
        int childCount = documentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PageLayout pageLayout = documentView.getChildAt(i);
            measurePage(pageLayout, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
            layoutPage(pageLayout);
            ViewIds.requestRedraw(pageLayout);
        }
        return true;
    }

    @Override
    public RectF clampToBounds(RectF pageRect) {
        // Works on a copy, so the caller's rect is left unchanged.
        RectF adjustedPageRect = new RectF(pageRect);

        float dY;
        float currentPageHeight = getPageHeight(currentPage);

        // Fix vertical offsets.
        if (currentPageHeight < adjustedPageRect.height()) {
            // Center vertically
            dY = -(adjustedPageRect.top + (int) (adjustedPageRect.height() - currentPageHeight) / 2);
        } else {
            // A taller rect is centered over the page: top 50, height 1200 and page 1000 give dY
            // -150, spanning -100 to 1100. A shorter one is pulled up by its overflow below, but
            // not beyond its top: top 200, bottom 1100 and page 1000 give dY -100. A negative top
            // is moved to 0.
            dY = -Math.min(adjustedPageRect.top, Math.max(adjustedPageRect.bottom - currentPageHeight, 0));
        }

        // Fix horizontal offsets.
        float dX;
        // A right edge past the row width is pulled back to it; otherwise a left edge before
        // scrollX is pushed right to scrollX.
        if (lockedOffsetX < adjustedPageRect.right) {
            dX = lockedOffsetX - adjustedPageRect.right;
        } else {
            dX = -Math.min(adjustedPageRect.left - scrollX, 0);
        }

        adjustedPageRect.top += dY;
        adjustedPageRect.bottom += dY;
        adjustedPageRect.left += dX;
        adjustedPageRect.right += dX;

        return adjustedPageRect;
    }
}
