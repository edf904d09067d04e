/*
 * Lays pages out in one vertical column. The constructor finds the widest page and stacks unzoomed
 * page offsets with fixed spacing, and getPageX and getPageY turn those into screen positions
 * using the current zoom and scroll. lockedOffsetX and lockedOffsetY hold the zoomed content width
 * and height, with spacing kept unscaled, and zoomBy rescales both and scrolls to hold the pinch
 * point in place. onDown must run before zoomBy, because it records the page and the touch point
 * in PDF coordinates that zoomBy measures against. Scrolls, flings and zooms all drive the shared
 * scroller and then post an invalidate on the document view.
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

/**
 * Lays out all pages below each other in a single, continuously scrolled column.
 */
public final class ContinuousPageLayout extends AbstractScrollLayout {

    /**
     * Unzoomed top of each page, spacing included; for page heights 100 and 200 with spacing 10
     * the offsets are 0, 110 and 320.
     */
    private int[] pageOffsets;

    /**
     * Touch-down point, converted in onDown into PDF coordinates of lastPage; zoomBy measures
     * pinch drift against it.
     */
    private final PointF touchDownPoint = new PointF();
    private final PointF currentTouchPoint = new PointF();
    /**
     * Scratch matrix, reused for the PDF-to-view transform of lastPage so pinch handling does not
     * allocate.
     */
    private final Matrix pageMatrix = new Matrix();

    public ContinuousPageLayout(DocumentView documentView,
                                int viewportWidth,
                                int viewportHeight,
                                float initialZoom,
                                float minZoom,
                                float maxZoom,
                                int pageSpacing,
                                boolean aggressiveAppNotifications,
                                PageInfoProvider pageInfoProvider) {
        super(documentView, viewportWidth, viewportHeight, initialZoom, minZoom, maxZoom,
                pageSpacing, aggressiveAppNotifications, pageInfoProvider);

        // Calculate the maxWidth, this is the width of the largest page (before zoom).
        for (Size size : this.pageSizes) {
            // Keeps the larger of each page width and whatever lockedOffsetX holds after the super
            // constructor.
            if (size.width > this.lockedOffsetX) {
                this.lockedOffsetX = size.width;
            }
        }
        // Scaled to screen width, then scrollX centers it: viewport 1080 and content 800 give
        // scrollX 140, and content wider than the viewport gives a negative scrollX.
        this.lockedOffsetX *= initialZoom;
        this.scrollX = (viewportWidth - (int) this.lockedOffsetX) / 2;

        // Calculate the vertical offset of each page (before zoom).
        int pageCount = this.pageInfoProvider.getPageCount();
        // Requires at least one page: with a page count of zero, the write to index 0 throws.
        pageOffsets = new int[pageCount];
        pageOffsets[0] = 0;
        for (int i = 1; i < pageCount; i++) {
            pageOffsets[i] = pageOffsets[i - 1] + (int) (pageSizes.get(i - 1).height) + pageSpacing;
        }
        // Total height is the last offset plus the last page height; page heights scale by the
        // initial zoom while spacing stays fixed.
        this.lockedOffsetY = (pageOffsets[pageCount - 1] - (pageCount - 1) * pageSpacing + pageSizes.get(pageCount - 1).height) * initialZoom
                + (pageCount - 1) * pageSpacing;
        // With the offsets above, a last page of 150, zoom 2 and spacing 10, both values become
        // (320 - 20 + 150) * 2 + 20 = 920.
        this.initialOffsetY = this.lockedOffsetY;
        this.initialOffsetX = this.lockedOffsetX;
    }

    protected int getPageWidth2(int pageIndex) {
        throw new AbstractMethodError();
    }

    protected int getPageHeight2(int pageIndex) {
        throw new AbstractMethodError();
    }

    protected int getPageOffset(int pageIndex, int zoomro) {
        throw new AbstractMethodError();
    }

    @Override
    public int getPageX(int pageIndex) {
        // Centers a narrower page inside the widest one: content 800 and page 300 at zoom 2 give
        // (800 - 600) / 2 = 100, then scrollX is added; a negative result is clamped to 0.
        final float realPageX = (this.lockedOffsetX - this.pageSizes.get(pageIndex).width * this.zoom) / 2;
        return (int) Math.max(realPageX, 0) + this.scrollX;
    }

    @Override
    public int getPageY(int pageIndex) {
        // Only the page-height part of the offset is zoomed, and spacing is added back unscaled:
        // offset 320, index 2, spacing 10 and zoom 2 give (320 - 20) * 2 + 20 = 620, plus scrollY.
        return (int) ((this.pageOffsets[pageIndex] - (pageIndex * this.pageSpacing)) * this.zoom + (pageIndex * this.pageSpacing)) + this.scrollY;
    }

    @Override
    public void scrollToPage(int pageIndex, boolean animated) {
        // Scroll the page to the vertical center of the view.
        int pageY = getPageY(pageIndex);
        // The delta -(pageY + centerOffset) moves the page top to (viewHeight - pageHeight) / 2,
        // which centers the page vertically; it takes 400 ms when animated and happens at once
        // otherwise.
        int centerOffset = (getPageHeight(pageIndex) - this.documentView.getHeight()) / 2;
        this.scroller.forceFinished(true);
        this.scroller.startScroll(this.scrollX, this.scrollY, 0, -(centerOffset + pageY), animated ? 400 : 0);
        ViewIds.postInvalidateOnAnimation(this.documentView);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // scrollLocked is set in onDown; while it holds, flings are refused and the caller gets
        // false.
        if (this.scrollLocked) {
            return false;
        }

        this.scroller.forceFinished(true);
        // When the content is narrower than the viewport, a diagonal fling loses its horizontal
        // part, so the column only moves vertically; a purely horizontal fling still passes.
        if (this.viewportWidth > this.lockedOffsetX) {
            scroller.fling(this.scrollX, this.scrollY, -(velocityX != 0 && velocityY != 0 ? 0 : velocityX), -velocityY);
        } else {
            scroller.fling(this.scrollX, this.scrollY, -velocityX, -velocityY);
        }

        ViewIds.postInvalidateOnAnimation(this.documentView);
        return true;
    }

    @Override
    public boolean scroll(int distanceX, int distanceY) {
        this.scroller.forceFinished(true);
        // Same rule for drags, except that content exactly as wide as the viewport also drops the
        // x part of a diagonal drag.
        int newDistanceX = distanceX != 0 && distanceY != 0 && this.viewportWidth >= this.lockedOffsetX ? 0 : distanceX;
        scroller.startScroll(this.scrollX, this.scrollY, -newDistanceX, -distanceY, 0);
        ViewIds.postInvalidateOnAnimation(this.documentView);
        return true;
    }

    @Override
    public int getMaxScrollX() {
        // Positive only when the content is narrower than the viewport, for example 1080 - 800 =
        // 280; zero otherwise.
        return Math.max(0, viewportWidth - (int) lockedOffsetX);
    }

    @Override
    public int getContentHeight() {
        // Negative when the content is taller than the viewport (viewport 1920 and content 3000
        // give -1080); otherwise half the free space, for example (1920 - 1000) / 2 = 460.
        final float realPageY = this.lockedOffsetY > this.viewportHeight ? this.viewportHeight - this.lockedOffsetY : (this.viewportHeight - this.lockedOffsetY) / 2.0f;
        return (int) realPageY;
    }

    @Override
    public int getLeftPadding() {
        // Zero for tall content; otherwise half the vertical free space, the same value
        // getContentHeight returns in that case.
        final float realPageX = this.lockedOffsetY > this.viewportHeight ? 0 : (this.viewportHeight - this.lockedOffsetY) / 2.0f;
        return (int) realPageX;
    }

    @Override
    public int getContentWidth() {
        // Zero or negative: content 1500 in a viewport of 1080 gives -420, and narrower content
        // gives 0.
        return Math.min(0, this.viewportWidth - (int) this.lockedOffsetX);
    }

    @Override
    public int findPageIndex(int touchX, int touchY) {
        // This normally would not be possible, scrolling will not go beyond top.
        if (getPageY(0) >= 0) {
            return 0;
        }
        // Handle if last page doesn't fill whole screen. This happens on small documents and at low zoom factors.
        final int lastPageIndex = pageOffsets.length - 1;
        if (getPageY(lastPageIndex) + getPageHeight(lastPageIndex) <= this.viewportHeight) {
            return pageOffsets.length - 1;
        }
        // The focus line sits half a viewport below touchY; the page whose top is at or above it,
        // while the next page's top is below it, is chosen.
        int actualFocus = touchY + this.viewportHeight / 2;
        if (actualFocus < getPageY(0)) {
            return 0;
        }
        // Find the page based on its positioning on the screen.
        for (int pageIndex = 0; pageIndex < pageOffsets.length - 1; ++pageIndex) {
            if (getPageY(pageIndex) <= actualFocus && actualFocus < getPageY(pageIndex + 1)) {
                return pageIndex;
            }
        }
        // Reached when the focus lies at or below the top of the last page.
        return pageOffsets.length - 1;
    }

    @Override
    public boolean selectTextAt(final int x, final int y) {
        // The superclass gets the first chance; a double tap toggles zoom only if it declines.
        if (super.selectTextAt(x, y)) {
            return true;
        }

        // Any zoom other than initialZoom animates back to it, with the focus x taken from
        // ZoomAnimator for the centered content range.
        if (this.zoom != initialZoom) {
            final int zoomedWidth = (int) (lockedOffsetX / (float) zoom);
            final int xc = (viewportWidth - zoomedWidth) / 2;
            final int epsX = ZoomAnimator.getZoomFocus(xc, xc + zoomedWidth, this.scrollX, this.scrollX + (int) this.lockedOffsetX);
            animationHelper.animateZoom(epsX, y, this.zoom, initialZoom, 400L);
        } else {
            // Zoom in by 2.5x around the touched position.
            float newZoom = this.zoom * 2.5f;
            // With zoom 1 going to 2.5 and scrollX 60, this is 2.5 / 1.5 * 60 = 100; viewport 1080
            // then gives a maximum of 980, and the tap x is clamped into 100..980.
            int offsetZoomOut = (int) (newZoom / (newZoom - 1) * this.scrollX);
            final int maxOffset = this.viewportWidth - offsetZoomOut;
            // If that range is empty or inverted, the zoom centers on the middle of the viewport
            // instead.
            if (offsetZoomOut >= maxOffset) {
                offsetZoomOut = this.viewportWidth / 2;
            } else {
                offsetZoomOut = Preconditions.clamp(x, offsetZoomOut, maxOffset);
            }

            animationHelper.animateZoom(offsetZoomOut, y, this.zoom, newZoom, 400L);
        }

        return true;
    }

    @Override
    public boolean zoomBy(float factor, float focusX, float focusY) {
        // pendingScroll is set even when the clamp below leaves the zoom unchanged.
        this.pendingScroll = true;

        // If the clamped value equals the current zoom, nothing is rescaled and true is still
        // returned.
        float newZoom = Preconditions.clamp(this.zoom * factor, this.minZoom, this.maxZoom);
        if (newZoom == this.zoom) {
            return true;
        }

        final float zoomFactor = newZoom / this.zoom;
        this.zoom = newZoom;
        final float scale = zoomFactor;
        // Spacing is taken out before scaling and added back after, so only page heights scale:
        // 920 with 20 of spacing at factor 1.5 becomes 900 * 1.5 + 20 = 1370.
        float initialOffsetY = this.lockedOffsetY - (documentView.getPageCount() - 1) * pageSpacing;

        this.lockedOffsetX *= scale;
        this.lockedOffsetY = initialOffsetY * scale + (documentView.getPageCount() - 1) * pageSpacing;

        // Calculate the current pinch center in document coordinates.
        final PointF currentTouchPoint = this.currentTouchPoint;
        currentTouchPoint.set(focusX, focusY);

        final Matrix pageMatrix = this.pageMatrix;
        // Uses lastPage from onDown, so the current point and the touch-down point are in the same
        // page's PDF coordinates.
        documentView.getPdfToViewTransformation(this.lastPage, pageMatrix);
        DisplayScaleUtils.toPdfPoint(currentTouchPoint, pageMatrix);

        // Find by how much the pinch center moved since the touch went down.
        final PointF touchDownPoint = this.touchDownPoint;
        int dx = (int) DisplayScaleUtils.toPdfDistance(currentTouchPoint.x - touchDownPoint.x, pageMatrix);
        int dy = (int) -DisplayScaleUtils.toPdfDistance(currentTouchPoint.y - touchDownPoint.y, pageMatrix);

        // Scroll by that amount to keep the current pinch point stable.
        this.scroller.forceFinished(true);
        // Duration 0 makes the correction an immediate jump rather than an animation.
        this.scroller.startScroll(this.scrollX, this.scrollY, dx, dy, 0);

        // Update all pages and position them at current screen coordinates.
        for (int i = 0, childCount = documentView.getChildCount(); i < childCount; ++i) {
            PageLayout child = documentView.getChildAt(i);
            // Every child is remeasured and laid out at the new zoom, and an invalidate is posted
            // once per child.
            measurePage(child, View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
            layoutPage(child);
            ViewIds.postInvalidateOnAnimation(this.documentView);
        }

        return true;
    }

    @Override
    public void centerContentX(boolean animate) {
        // Only content no wider than the viewport is centered, and wider content keeps its
        // scrollX; the target matches the constructor, for example (1080 - 800) / 2 = 140.
        if (this.lockedOffsetX <= this.viewportWidth) {
            final int targetScrollX = (this.viewportWidth - (int) this.lockedOffsetX) / 2;
            if (targetScrollX != this.scrollX) {
                this.scroller.forceFinished(true);
                this.scroller.startScroll(this.scrollX, this.scrollY, targetScrollX - this.scrollX, 0, animate ? 400 : 0);
                ViewIds.postInvalidateOnAnimation(this.documentView);
            }
        }
    }

    /**
     * Starts a touch interaction and remembers the touch point for subsequent zooming.
     *
     * @return Always true.
     */
    @Override
    public boolean onDown(float currentMovementResistant, float touchX, float touchY) {
        // Locks out flings and records the tap position as pending.
        this.scrollLocked = true;
        this.pendingScroll = true;
        this.pendingTapX = touchX;
        this.pendingTapY = touchY;

        // Initialize members required for processing zoom events.
        this.lastPage = this.currentPage;
        this.touchDownPoint.set(touchX, touchY);

        final Matrix pageMatrix = this.pageMatrix;
        this.documentView.getPdfToViewTransformation(this.lastPage, pageMatrix);
        DisplayScaleUtils.toPdfPoint(this.touchDownPoint, pageMatrix);

        return true;
    }

    @Override
    public RectF clampToBounds(final RectF scrollJump) {
        // Works on a copy, so the caller's rect stays unchanged, and returns the copy shifted back
        // inside the content.
        final RectF newOffset = new RectF(scrollJump);
        final int pageWidth = getPageWidth(currentPage);
        final int pageHeight;
        final float dy, dx;

        // We're overscrolling if this is true.
        if (lockedOffsetY < newOffset.bottom) {
            // dy is the negative overshoot: content 920 and a bottom of 1000 give -80.
            dy = lockedOffsetY - newOffset.bottom;
        } else {
            // Otherwise a top above scrollY, which makes remainingTop negative, is pushed down by
            // that amount.
            final float remainingTop = newOffset.top - this.scrollY;
            dy = -Math.min(remainingTop, 0);
        }

        // A rect wider than the current page is moved so the page sits centered: width 1080 and
        // page 800 store 140 in pageHeight and give dx = -(left + 140).
        if (pageWidth < newOffset.width()) {
            pageHeight = (int) (newOffset.width() - pageWidth) / 2;
            dx = -(newOffset.left + pageHeight);
        } else {
            // Otherwise left is pulled back by at most how far right overshoots the page: left 50,
            // right 850 and page 800 give an overshoot of 50 and dx = -50.
            final float remainingSpaceRight = Math.max(newOffset.right - pageWidth, 0);
            final float remainingSpaceLeft = Math.min(newOffset.left, remainingSpaceRight);
            dx = -remainingSpaceLeft;
        }

        newOffset.top += dy;
        newOffset.bottom += dy;
        newOffset.left += dx;
        newOffset.right += dx;

        return newOffset;
    }
}
