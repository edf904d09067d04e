/*
 * Base for page layout controllers: it holds the document view's size, zoom limits and page
 * spacing, and converts between a page's PDF coordinates and the view's scroll coordinates.
 * Subclasses supply page geometry, scrolling and animation through the abstract methods. The
 * shared code combines getPageStart, getPageTop and getCurrentPage to find the visible rect, and
 * uses getPageScreenHeight to build a page matrix. A saved ViewState is applied in two steps:
 * applyViewState stores it and queues a scroll, and the scroll runs only when runPendingActions is
 * called, after which the state is cleared. Size changes shift the viewport and hand onUpdateTask
 * to a timer built with 50 ms on the main-thread scheduler.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.utils.Size;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import o._findSymbol2;
import o.isArrayType;
import o.isContainerType;
import o.setFillAlpha;

public abstract class AbstractPageController {

    private static final boolean assertionsDisabled;

    static {
        assertionsDisabled = true;
    }

    /**
     * Non-null from applyViewState until its queued restore runs; while set, getViewState returns
     * it and isIdle is false.
     */
    protected ViewState viewState;
    protected final DocumentView documentView;
    protected final setFillAlpha document;
    protected final PageInfoProvider pageSettings;
    protected final float startZoom;

    protected final float minZoom;

    protected final float maxZoom;

    protected final int pageSpacing;

    protected int viewWidth;

    protected int viewHeight;

    /**
     * Position of documentView at the last onSizeChanged; it starts at 0, so on the first call the
     * delta equals the view's current left and top.
     */
    protected int lastLeft = 0;

    protected int lastTop = 0;

    /**
     * How far documentView moved between the last two onSizeChanged calls, used to shift the
     * viewport origin by the same amount.
     */
    protected int deltaX = 0;
    protected int deltaY = 0;
    /**
     * Cleared by onSizeChanged once the adjusted viewport has been scrolled to.
     */
    protected boolean isDirty = false;

    /**
     * Height of the page in view pixels; computePageMatrix divides it by the page's PDF height to
     * get its scale.
     */
    public abstract int getPageScreenHeight(int pageIndex);

    protected abstract int getPageScrollOffset(final int pageIndex, final int currentScroll);

    /**
     * Used by applyViewState to convert the rebuilt view-space rect before passing it to
     * scrollToRectInternal.
     */
    public abstract RectF toPageRect(final RectF screenRect);

    public abstract void setScale(final float scale);

    public abstract void scrollBy(final int oldFirstVisibleItem, final int scrollY,
                                  final int deltaY);

    public abstract void animateToPage(final int page, final int offsetX, final int viewHeight,
                                       final float zoomLevel, final long duration);

    /**
     * Callback that scheduleUpdate hands to debounceTimer.
     */
    public abstract void onUpdateTask();

    /**
     * Target of scrollToPage, which fixes the last argument at 500.
     */
    protected abstract void animateToPageDuration(final int page, final int nextLeft,
                                                  final int visibleHeight,
                                                  final float zoomLevel, final long durationToFit,
                                                  final long duration);

    public abstract void setPageVisible(final int page, final boolean visible);

    public abstract void scrollToRect(final RectF rect, final int parentLeft, final long parentTop);

    public abstract void scrollToRectAnimated(final RectF rect, final int dragItem, final long currentEvent, final boolean dragActive);

    /**
     * Called by onSizeChanged with 0 to move to the shifted and resized viewport.
     */
    protected abstract void scrollToRectDelayed(final RectF rect, final long parentTop);

    public abstract void setPageLayout(final PageLayout scrollLayout);

    public abstract void setPageLayoutAt(final PageLayout scrollLayout, final int page, final int other);

    public abstract void setAnimating(final boolean animating);

    public abstract boolean isAnimating();

    public abstract boolean canZoomIn(float delta, float scale, float maxZoom);

    public abstract boolean canZoomOut(float delta, float scale, float maxZoom);

    /**
     * getPageStart and getPageTop give a page's offset in scroll coordinates; computeVisibleRect
     * subtracts them from the document view's scroll position.
     */
    public abstract int getPageStart(final int draggingPosition);

    public abstract int getPageEnd(final int pageIndex, final int position);

    public abstract int getPageTop(final int pageIndex);

    /**
     * Performs the scroll queued by applyViewState, which passes 0 as the last argument.
     */
    protected abstract void scrollToRectInternal(final RectF rect, final int dragItem, final long deltaY);

    protected abstract int getPageLeft(final int position);

    public abstract int getPageBottom(final int pageIndex);

    public abstract void setLocked(final boolean locked);

    public abstract int getFirstVisiblePage();

    public abstract int getLastVisiblePage();

    /**
     * Page that getVisibleRect and getViewState use as the reference for the visible rect and
     * zoom.
     */
    public abstract int getCurrentPage();

    public abstract boolean isPageInView(final int page, final int offset);

    public abstract boolean isPageVisibleAt(final int page, final int offset);

    public abstract boolean isPageNear(final int page, final int offset);

    public abstract float getPageZoom(final int pageIndex);

    public abstract int getScrollX();

    public abstract int getScrollY();

    public abstract int getPageCount();

    protected abstract int getPageWidth(final int pageIndex);

    public abstract int getZoomLevel();

    public abstract void setCurrentPage(final int currentPage);

    public abstract boolean isScrolling();

    public abstract boolean isZooming();

    public abstract Size getPageSize(final int pageIndex);

    /**
     * Built in the constructor with 50 ms on the Android main-thread scheduler; scheduleUpdate
     * obtains a new pending handle from it for each update request.
     */
    private final _findSymbol2 debounceTimer;
    private final isContainerType updateCallback;
    /**
     * Handle from the latest scheduleUpdate; null before the first call, and passed to
     * Preconditions.disposeSafely before being replaced. isIdle counts null or disposed as no
     * pending update.
     */
    private isArrayType pendingDisposable;
    /**
     * Runnables added by enqueue, run in insertion order and then cleared by runPendingActions.
     */
    private List<Runnable> pendingActions;

    public AbstractPageController(final DocumentView documentView, final int viewWidth, final int viewHeight,
                                  final float startZoom, final float minZoom, final float maxZoom,
                                  final int pageSpacing, final PageInfoProvider pageSettings) {
        this.debounceTimer = _findSymbol2.read(50L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        // A method reference, so the callback dispatches to the subclass's onUpdateTask.
        this.updateCallback = this::onUpdateTask;
        this.pendingDisposable = null;
        this.pendingActions = new ArrayList<>();
        if (!assertionsDisabled && documentView.getDocument() == null) {
            throw new AssertionError();
        }
        this.documentView = documentView;
        // The document is read once here; computePageMatrix takes PDF page sizes from it.
        this.document = documentView.getDocument();
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.startZoom = startZoom;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pageSpacing = pageSpacing;
        this.pageSettings = pageSettings;
    }

    /**
     * Builds the matrix from a page's PDF coordinates to its view coordinates, resetting and
     * reusing existingMatrix when one is given so no new Matrix is allocated. The scale is screen
     * height over PDF height, applied negatively to y and followed by a shift of the screen
     * height, so PDF y grows upward while view y grows downward. Example: PDF height 792 and
     * screen height 1584 give scale 2; PDF y 792 maps to -1584 + 1584 = 0 (top) and y 0 maps to
     * 1584 (bottom). The same factor is used for x.
     */
    public Matrix computePageMatrix(final int pageIndex, final Matrix existingMatrix) {
        Matrix matrix;
        if (existingMatrix != null) {
            existingMatrix.reset();
            matrix = existingMatrix;
        } else {
            matrix = new Matrix();
        }

        final float height = this.getPageScreenHeight(pageIndex);
        final Size size = this.document.getPageSize(pageIndex);
        final float scaleFactor = height / size.height;

        matrix.setScale(scaleFactor, -scaleFactor);
        matrix.postTranslate(0, height);
        return matrix;
    }

    /**
     * Forwards its arguments in order to animateToPageDuration, adding 500L as the final duration
     * argument.
     */
    public void scrollToPage(final int pageIndex, final int leftmostItem, final int itemCount,
                             final float scrollRatio, final long scrollPx) {
        this.animateToPageDuration(pageIndex, leftmostItem, itemCount,
                scrollRatio, scrollPx, 500L);
    }

    public float getStartZoom() {
        return this.startZoom;
    }

    public DocumentView getDocumentView() {
        return this.documentView;
    }

    /**
     * Handles a resize or move of documentView. The arguments are stored as the new view width and
     * height before getCurrentRect runs, so the rect is sized for the new view. Its origin is then
     * shifted by how far the view moved; for example, left moving from 0 to 20 adds 20 to
     * rect.left. Right and bottom are recomputed from the new size, the rect is scrolled to with
     * no delay, isDirty is cleared and a new update is scheduled.
     */
    public void onSizeChanged(final int right,
                              final int bottom) {
        this.deltaX = this.documentView.getLeft() - this.lastLeft;
        this.deltaY = this.documentView.getTop() - this.lastTop;

        this.lastLeft = this.documentView.getLeft();
        this.lastTop = this.documentView.getTop();

        this.viewWidth = right;
        this.viewHeight = bottom;

        final RectF viewRect = this.getCurrentRect();
        viewRect.left += this.deltaX;
        viewRect.top += this.deltaY;
        viewRect.right = viewRect.left + this.viewWidth;
        viewRect.bottom = viewRect.top + this.viewHeight;

        this.scrollToRectDelayed(viewRect, 0L);
        this.isDirty = false;
        this.scheduleUpdate();
    }

    /**
     * Viewport relative to a page: the document's scroll position minus the page's start and top,
     * sized to the view. Example: scrollY 3000 and page top 2500 give top 500 and bottom 500 +
     * viewHeight. Values are negative when the page begins beyond the scroll position.
     */
    protected RectF computeVisibleRect(final int pageIndex) {
        final RectF rect = new RectF();
        rect.left = this.documentView.getScrollX() - this.getPageStart(pageIndex);
        rect.top = this.documentView.getScrollY() - this.getPageTop(pageIndex);
        rect.right = rect.left + (float) this.viewWidth;
        rect.bottom = rect.top + (float) this.viewHeight;
        return rect;
    }

    public float getMaxZoom() {
        return this.maxZoom;
    }

    public float getMinZoom() {
        return this.minZoom;
    }

    public int getViewHeight() {
        return this.viewHeight;
    }

    public int getViewWidth() {
        return this.viewWidth;
    }

    /**
     * While a restore is queued, returns the pending state so it is not replaced by a
     * half-restored viewport. Otherwise it builds a new state from the current page's visible
     * rect, passed through toPdfRect with that page's matrix, together with the page's zoom. The
     * built state is not stored in the field.
     */
    public ViewState getViewState() {
        ViewState viewState = this.viewState;
        if (viewState == null) {
            final RectF visibleRect = this.getVisibleRect();
            DisplayScaleUtils.toPdfRect(visibleRect, this.computePageMatrix(this.getCurrentPage(), null));
            final int currentPage = this.getCurrentPage();
            viewState = new ViewState(visibleRect, currentPage, this.getPageZoom(this.getCurrentPage()));
        }
        return viewState;
    }

    public RectF getVisibleRect() {
        return this.computeVisibleRect(this.getCurrentPage());
    }

    public RectF getCurrentRect() {
        return this.getVisibleRect();
    }

    /**
     * Idle only when nothing scrolls or animates, no scheduled update is outstanding, no queued
     * action waits and no view state restore is pending.
     */
    public boolean isIdle() {
        return !this.isScrolling() && !this.isAnimating() && (this.pendingDisposable == null || this.pendingDisposable.isDisposed()) && this.pendingActions.isEmpty() && this.viewState == null;
    }

    public boolean hasViewState() {
        return this.viewState != null;
    }

    public boolean isDirty() {
        return this.isDirty;
    }

    protected void scheduleUpdate() {
        Preconditions.disposeSafely(this.pendingDisposable);
        this.pendingDisposable = this.debounceTimer.RemoteActionCompatParcelizer(this.updateCallback);
    }

    /**
     * Stores the state at once so that getViewState and hasViewState reflect it, passes false to
     * setPageVisible for its page, and defers the scroll until runPendingActions.
     */
    public void applyViewState(final ViewState viewState) {
        this.viewState = viewState;
        this.setPageVisible(viewState.pageIndex, false);
        this.enqueue(() -> {
            // The saved rect comes from toPdfRect, so its centre is mapped back to view
            // coordinates through the page matrix.
            final PointF pageCenter = ViewUtils.getRectCenter(viewState.visibleRect);
            DisplayScaleUtils.toViewPoint(pageCenter,
                    this.computePageMatrix(viewState.pageIndex, null));
            // Visible size in view units shrinks with zoom: a 1080 by 1920 view at zoom 2 gives
            // 540 by 960, so the rect below spans 270 and 480 on either side of the centre.
            final int newVisibleWidthSP = (int) (this.viewWidth / viewState.zoom);
            final int newVisibleHeightSP = (int) (this.viewHeight / viewState.zoom);
            float left = pageCenter.x;
            final float w = newVisibleWidthSP / 2.0f;
            float top = pageCenter.y;
            final float h = newVisibleHeightSP / 2.0f;
            this.scrollToRectInternal(this.toPageRect(new RectF(left - w, top - h,
                    left + w, top + h)), viewState.pageIndex, 0L);
            // Clears the field only if no newer state was applied in the meantime; a later
            // applyViewState replaces the field, and its own queued action clears it.
            if (this.viewState == viewState) {
                this.viewState = null;
                this.documentView.onViewStateRestored();
            }
        });
    }

    /**
     * Queued work, including view state restores, takes effect only when this is called.
     */
    public void runPendingActions() {
        for (final Runnable runnable : pendingActions) {
            runnable.run();
        }
        pendingActions.clear();
    }

    protected void enqueue(final Runnable runnable) {
        pendingActions.add(runnable);
    }

    // Returns deltaX only if it has the same sign as scrollX and scrollX reaches the scaled threshold, else 0.
    public static int isSnapped(final float in, final int scrollX, final int deltaX) {
        // Example: in = 1.5 gives a threshold of 48; scrollX 50 with deltaX 10 returns 10, while
        // scrollX 40 or -50 returns 0.
        return (Math.signum(scrollX) == Math.signum(deltaX) && !(Math.abs(scrollX) < in * 32.0f)) ? deltaX : 0;
    }

    /**
     * Parcelable snapshot of the viewport: the visible rect (in PDF page coordinates as
     * getViewState builds it), the page index and the zoom.
     */
    public static class ViewState
            implements Parcelable {
        public static final Parcelable.Creator<ViewState> CREATOR;
        public final RectF visibleRect;
        public final int pageIndex;
        public final float zoom;

        public ViewState(final RectF visibleRect, final int pageIndex, final float zoom) {
            this.visibleRect = visibleRect;
            this.zoom = zoom;
            this.pageIndex = pageIndex;
        }

        @Override
        public String toString() {
            // Prints the centre of the rect rather than its bounds.
            final StringBuilder sb = new StringBuilder();
            sb.append("ViewState{");
            sb.append("visibleRectCenter=").append(new PointF(this.visibleRect.centerX(),
                    this.visibleRect.centerY()));
            sb.append(", currentZoom=").append(this.zoom);
            sb.append(", currentPageIndex=").append(this.pageIndex);
            sb.append('}');
            return sb.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel parcel, final int flags) {
            // Field order must match the Parcel constructor: rect, then page index, then zoom.
            parcel.writeParcelable(this.visibleRect, flags);
            parcel.writeInt(this.pageIndex);
            parcel.writeFloat(this.zoom);
        }

        public ViewState(final Parcel in) {
            // Uses RectF's class loader to rebuild the rect written by writeParcelable.
            this.visibleRect = in.readParcelable(RectF.class.getClassLoader());
            this.pageIndex = in.readInt();
            this.zoom = in.readFloat();
        }

        static {
            CREATOR = new Parcelable.Creator<ViewState>() {
                @Override
                public ViewState createFromParcel(final Parcel source) {
                    return new ViewState(source);
                }

                @Override
                public ViewState[] newArray(final int size) {
                    return new ViewState[size];
                }
            };
        }
    }
}
