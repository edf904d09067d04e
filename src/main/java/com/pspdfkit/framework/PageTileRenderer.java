/*
 * Renders a zoomed page as a grid of bitmap tiles, each half the display's width and height, over
 * the page view's visible rectangle. updateTiles uses the zoom scale and visibility to choose
 * between scheduling a whole new grid, patching the current tiles, or clearing everything.
 * scheduleTiles builds the grid on a coordinator scheduler and hands the tiles to the main thread.
 * Each Tile borrows a pooled bitmap and requests its region render, and TileRenderCallback stores
 * the result and asks for a redraw. While a new set renders, the last complete set is kept and
 * drawn scaled, and pendingTiles with tileGeneration, under one lock, let a superseded grid job
 * release its tiles.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import repackaged.HookFunction;
import repackaged.NullChecks;
import repackaged.ReactiveHooks;
import repackaged.SingleTask;
import repackaged.SubscriptionHandle;
import repackaged.TaskScheduler;
import repackaged.TaskSchedulers;
import repackaged.ValueConsumer;
import repackaged.ViewRedrawHelper;

public final class PageTileRenderer extends PageView.PageRendererBase implements PageSubview {
    private final Paint tilePaint = new Paint();
    /**
     * Visible part of the page in view pixels; tiles exist only where they intersect it, and the
     * grid job reads it on the coordinator thread.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Tile size is half the display, e.g. a 1080x1920 display gives 540x960 tiles, and the
     * constructor sizes the shared bitmap pool to match.
     */
    private final int tileWidth;
    private final int tileHeight;
    private boolean renderAllowed;
    private SubscriptionHandle tileSubscription;
    /**
     * Zoom scale that currentTiles were requested at; 0 means there is no current set.
     */
    private float lastScale = 0.0F;
    /**
     * Zoom scale of previousTiles, the last fully rendered set shown while a newer one renders; 0
     * means none.
     */
    private float renderedScale = 0.0F;
    /**
     * Reusable grid-cell Rects; cells from the last grid are returned here before a new grid is
     * built.
     */
    private RectPool<Rect> rectPool = new RectPool<>(Rect::new, 500);
    private final PriorityScheduler tileCoordinator = ServiceLocator.getRenderQueue().createScheduler("tile-coordinator", 1);
    /**
     * Tiles for lastScale, possibly still rendering.
     */
    private final List<Tile> currentTiles = new ArrayList<>(9);
    private final List<Tile> previousTiles = new ArrayList<>(9);
    /**
     * Every cell of the last full grid, including cells outside the visible rect, so updateTiles
     * can add newly visible cells without rebuilding the grid.
     */
    private final List<Rect> tileRects = new ArrayList<>(18);
    /**
     * Tiles built by a grid job but not yet delivered to the main thread, so disposeTileJob can
     * still release them.
     */
    private final List<Tile> pendingTiles = new ArrayList<>(9);
    /**
     * Incremented by each disposeTileJob; a grid job compares it with the value captured when it
     * was scheduled to tell whether it was superseded.
     */
    private int tileGeneration;

    public PageTileRenderer(PageView parentView, DisplayMetrics metrics) {
        super(parentView);
        visibleRect.set(parentView.getLocalVisibleRect());
        tileWidth = metrics.widthPixels / 2;
        tileHeight = metrics.heightPixels / 2;

        ServiceLocator.getBitmapPool().setBitmapSize(tileWidth, tileHeight);
    }

    /**
     * Tiles are drawn scaled from their render scale to the current zoom, e.g. tiles rendered at
     * 2.0 and shown at 3.0 are scaled by 1.5. The complete previous set is preferred over the
     * current one while it exists. Only ready tiles are drawn, and false means the page is not
     * visible or no set exists.
     */
    public final boolean drawTiles(Canvas canvas) {
        if (pageModel == null) {
            throw new IllegalStateException("Trying to draw the TileSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }

        if (!owner.isPageVisible()) {
            return false;
        }

        if (!previousTiles.isEmpty() && renderedScale != 0.0F) {
            final float scale = pageModel.getZoomScale() / renderedScale;

            // save and restore keep the scale from affecting later drawing on this canvas.
            canvas.save();
            canvas.scale(scale, scale);

            for (Tile tile : previousTiles) {
                if (tile.ready) {
                    canvas.drawBitmap(tile.bitmap, tile.tileBounds.left, tile.tileBounds.top, tilePaint);
                }
            }

            canvas.restore();
            return true;
        } else if (!currentTiles.isEmpty() && lastScale != 0.0F) {
            final float scale = pageModel.getZoomScale() / lastScale;

            canvas.save();
            canvas.scale(scale, scale);

            for (Tile tile : currentTiles) {
                if (tile.ready) {
                    canvas.drawBitmap(tile.bitmap, tile.tileBounds.left, tile.tileBounds.top, tilePaint);
                }
            }

            canvas.restore();
            return true;
        }
        return false;
    }


    /**
     * Shuts down the coordinator scheduler when the renderer is garbage-collected.
     */
    @Override protected final void finalize() throws Throwable {
        tileCoordinator.shutdown();
        super.finalize();
    }

    @Override
    public final void recycle() {
        super.recycle();
        // The grid job is cancelled first so tiles it has pending are released along with the
        // previous and current sets.
        disposeTileJob();

        clearTiles();
    }

    /**
     * Returns every tile bitmap to the pool and resets both scales to 0, so drawTiles draws
     * nothing until tiles are scheduled again.
     */
    private void clearTiles() {
        clearPreviousTiles();

        final boolean hadTiles = !currentTiles.isEmpty();
        for (Tile tile : currentTiles) {
            tile.releaseBitmap();
        }
        currentTiles.clear();
        lastScale = 0.0F;

        //Only redraw if there actually were bitmaps to get rid of.
        if (hadTiles) {
            ViewRedrawHelper.requestRedraw(owner);
        }
    }

    /**
     * Starts a full re-tiling at the current zoom. If every current tile is ready, that set
     * becomes previousTiles and stays on screen while the new one renders. Otherwise the
     * incomplete set is dropped, and any older previous set stays.
     */
    private void scheduleTiles() {
        final PageLayout.PageLayoutState currentState = pageModel;
        if (currentState == null) {
            return;
        }
        if (hasAllTilesReady()) {
            clearPreviousTiles();
            previousTiles.addAll(currentTiles);
            renderedScale = lastScale;
        } else {
            for (Tile tile : currentTiles) {
                tile.releaseBitmap();
            }
        }
        currentTiles.clear();

        // Set before the job starts because Tile.requestTile reads lastScale to size the page
        // render.
        lastScale = currentState.getZoomScale();

        // Cancelling the previous job also increments tileGeneration, so the value captured next
        // identifies this job.
        disposeTileJob();
        final int generation = tileGeneration;
        SingleTask<List<Tile>> tilesTask = SingleTask.fromCallable(() -> {
            final List<Tile> tiles = new ArrayList<>(9);

            final PageLayout.PageLayoutState currentState1 = pageModel;
            if (currentState1 != null) {
                rectPool.releaseAll(tileRects);
                tileRects.clear();

                int xPosOffset = visibleRect.left - tileWidth / 2;
                int yPosOffset = visibleRect.top - tileHeight / 2;

                // Move the grid origin to at or before the page's top-left corner.
                xPosOffset += xPosOffset > 0 ? -(xPosOffset / tileWidth + 1) * tileWidth : 0;
                // Example with 540-pixel tiles and visibleRect.left 1200: the offset is
                // 1200-270=930, then 930-(930/540+1)*540=-150, so columns start at -150, 390, 930
                // and so on. Offsets already at or below zero stay unchanged.
                yPosOffset += yPosOffset > 0 ? -(yPosOffset / tileHeight + 1) * tileHeight : 0;

                final float scaleDiff = currentState1.getZoomScale();

                final int scaledWidth = (int) (currentState1.getPageSize().width * scaleDiff);
                final int scaledHeight = (int) (currentState1.getPageSize().height * scaleDiff);

                // Counts span from the origin to the far edge of the scaled page, and the loops
                // add one more cell. For example, origin -150 and scaled width 2000 give
                // (150+2000)/540=3, so 4 columns cover -150 to 2010.
                final int nTilesX = (Math.abs(xPosOffset) + scaledWidth) / tileWidth;
                final int nTilesY = (Math.abs(yPosOffset) + scaledHeight) / tileHeight;

                for (int j = 0; j < nTilesX + 1; j++) {
                    for (int k = 0; k < nTilesY + 1; k++) {
                        final int xPosCurr = tileWidth * j + xPosOffset;
                        final int yPosCurr = tileHeight * k + yPosOffset;

                        // Every cell of the page goes into tileRects, but only cells intersecting
                        // the visible rect become tiles below.
                        final Rect rect = rectPool.acquire();
                        rect.set(xPosCurr, yPosCurr, xPosCurr + tileWidth, yPosCurr + tileHeight);
                        tileRects.add(rect);
                    }
                }
            }
            // Tiles use the state captured when scheduling, not the one just read inside the job.
            for (Rect rect : tileRects) {
                if (Rect.intersects(rect, visibleRect)) {
                    tiles.add(new Tile(currentState, rect));
                }
            }

            for (Tile tile : tiles) {
                tile.requestTile();
            }
            // If disposeTileJob ran since scheduling, the generation differs, so this job releases
            // its own bitmaps and delivers an empty list. Otherwise its tiles are registered in
            // pendingTiles so a later disposeTileJob can release them before delivery.
            synchronized (pendingTiles) {
                if (generation != tileGeneration) {
                    for (Tile tile : tiles) {
                        tile.releaseBitmap();
                    }
                    tiles.clear();
                } else {
                    pendingTiles.addAll(tiles);
                }
            }
            return tiles;
        });
        // The job is subscribed on the coordinator's scheduler from getPriorityScheduler(5) and
        // observed on the main thread; singleAssemblyHook, when set, wraps each assembled stage.
        TaskScheduler coordinatorScheduler = tileCoordinator.getPriorityScheduler(5);
        NullChecks.requireNonNull(coordinatorScheduler, "scheduler is null");
        SingleTask<List<Tile>> subscribedTask = new SingleSubscribeOn<>(tilesTask, coordinatorScheduler);
        HookFunction subscribeHook = ReactiveHooks.singleAssemblyHook;
        SingleTask<List<Tile>> hookedSubscribedTask = subscribeHook != null
                ? (SingleTask<List<Tile>>) ReactiveHooks.applyHook(subscribeHook, subscribedTask) : subscribedTask;
        TaskScheduler mainScheduler = AndroidSchedulers.mainThread();
        NullChecks.requireNonNull(mainScheduler, "scheduler is null");
        SingleTask<List<Tile>> observedTask = new SingleObserveOn<>(hookedSubscribedTask, mainScheduler);
        HookFunction observeHook = ReactiveHooks.singleAssemblyHook;
        tileSubscription = (observeHook != null
                ? (SingleTask<List<Tile>>) ReactiveHooks.applyHook(observeHook, observedTask) : observedTask)
                .subscribe(tiles -> {
                    // On delivery the tiles leave pendingTiles, since disposeTileJob must no
                    // longer release them, and become the current set.
                    synchronized (pendingTiles) {
                        pendingTiles.clear();
                    }
                    currentTiles.clear();
                    currentTiles.addAll(tiles);
                }, Functions.IconCompatParcelizer);
    }

    /**
     * Frees the previous set and zeroes renderedScale so drawTiles stops preferring it.
     */
    private void clearPreviousTiles() {
        for (Tile tile : previousTiles) {
            tile.releaseBitmap();
        }
        previousTiles.clear();
        renderedScale = 0.0F;
    }

    /**
     * Under the pendingTiles lock, the generation bump and the release of registered tiles happen
     * together. A job still running then sees the new generation and frees its own tiles instead
     * of registering them.
     */
    private void disposeTileJob() {
        Preconditions.dispose(tileSubscription);
        tileSubscription = null;
        synchronized (pendingTiles) {
            tileGeneration++;
            for (Tile tile : pendingTiles) {
                tile.releaseBitmap();
            }
            pendingTiles.clear();
        }
    }

    /**
     * Re-reads the visible rect and rebuilds the whole grid, but only while the page is visible.
     */
    public final void refreshTiles() {
        if (owner.isPageVisible()) {
            visibleRect.set(owner.getLocalVisibleRect());
            scheduleTiles();
        }
    }

    /**
     * Tiling applies when the page is visible to the user and zoom exceeds 1.1, or exceeds 0.9
     * while no zoom is in progress. There, a changed scale reschedules only if renderTilesAllowed,
     * and an unchanged scale patches the current set. Otherwise tiles are cleared if the page is
     * hidden or zooming, and kept as they are at, say, zoom 0.5 with no zoom running.
     */
    public final void updateTiles(boolean renderTilesAllowed) {
        if (pageModel == null) {
            throw new IllegalStateException("Trying to update the TileSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
        }

        final boolean isPageVisibleToUser = owner.getParentView().isPageVisibleToUser();
        visibleRect.set(owner.getLocalVisibleRect());

        final boolean isHighZoom = (pageModel.getZoomScale() > 0.9F);
        final boolean isTooZoomedIn = (pageModel.getZoomScale() > 1.1F);
        final boolean canZoom = owner.getParentView().getParentView().isZooming();

        // False while lastScale is 0, so the first call takes the patch branch, which then
        // schedules a full grid.
        final boolean hasScaleChanged = lastScale != pageModel.getZoomScale() && lastScale != 0.0F;

        if (isPageVisibleToUser && (isTooZoomedIn || (isHighZoom && !canZoom))) {
            if (hasScaleChanged) {
                if (renderTilesAllowed) {
                    scheduleTiles();
                }
            } else {
                final PageLayout.PageLayoutState currentState = pageModel;
                if (currentState != null) {
                    // With no current tiles there is nothing to patch. This covers a first call, a
                    // call after clearTiles, or a scheduled grid not yet delivered, which restarts
                    // that job.
                    if (currentTiles.isEmpty()) {
                        scheduleTiles();
                        return;
                    }

                    boolean needsRedraw = false;

                    lastScale = currentState.getZoomScale();

                    final List<Rect> freeRects = new ArrayList<>();

                    // Tiles scrolled out of view give back their bitmaps, and the bounds of the
                    // rest are collected so their cells are not requested again.
                    for (Iterator<Tile> i = currentTiles.iterator(); i.hasNext(); ) {
                        final Tile tile = i.next();
                        if (!Rect.intersects(tile.tileBounds, visibleRect)) {
                            tile.releaseBitmap();
                            i.remove();

                            needsRedraw = true;
                        } else {
                            freeRects.add(tile.tileBounds);
                        }
                    }

                    // Newly visible cells of the existing grid get tiles at the same scale; only
                    // cells already in tileRects can appear, since the grid is not rebuilt here.
                    for (Rect rect : tileRects) {
                        if (!Rect.intersects(rect, visibleRect)) {
                            continue;
                        }

                        // Skip the currently rendered tiles.
                        if (freeRects.contains(rect)) {
                            continue;
                        }

                        final Tile tile = new Tile(currentState, rect);
                        currentTiles.add(tile);
                        tile.requestTile();
                    }

                    // Redraws only when a tile was dropped; added tiles request their own redraw
                    // once rendered.
                    if (needsRedraw) {
                        ViewRedrawHelper.requestRedraw(owner);
                    }

                }
            }
        } else if (!isPageVisibleToUser || canZoom) {
            clearTiles();
        }
    }

    /**
     * Passed as allowRendering to each tile request made afterwards.
     */
    public final void setRenderAllowed(boolean renderTilesAllowed) {
        this.renderAllowed = renderTilesAllowed;
    }

    /**
     * False for an empty set, so an empty set is never promoted to previousTiles or treated as
     * finished.
     */
    public final boolean hasAllTilesReady() {
        if (currentTiles.isEmpty()) {
            return false;
        }
        for (Tile tile : currentTiles) {
            if (!tile.ready) {
                return false;
            }
        }
        return true;
    }

    /**
     * One grid cell holding a pooled bitmap from construction until releaseBitmap, with a request
     * builder fixed to its page, bitmap and region.
     */
    class Tile {
        final Rect tileBounds;
        Bitmap bitmap;
        private final PageLayout.PageLayoutState pageState;
        private final RegionRenderRequest.RenderRequestBuilderImpl requestBuilder;
        private final ValueConsumer<Bitmap> successHandler;
        private final ValueConsumer<Throwable> errorHandler;
        private SubscriptionHandle subscription;
        boolean ready = false;

        Tile(PageLayout.PageLayoutState state, Rect rect) {
            Preconditions.checkNotNull(state, "state was null");
            this.pageState = state;
            // Copied because the grid Rect returns to rectPool and is reused for later grids.
            this.tileBounds = new Rect(rect);
            this.bitmap = ServiceLocator.getBitmapPool().acquire();
            this.errorHandler = new TileErrorLogger(tileBounds);
            this.successHandler = new TileRenderCallback(PageTileRenderer.this, this);
            // The region offsets are the negated cell corner, e.g. a cell at (390, -150) renders
            // with offsets (-390, 150).
            this.requestBuilder = new RegionRenderRequest.RenderRequestBuilderImpl(state.getDocument(), state.getPageIndex())
                    .renderConfig(state.getRenderConfig())
                    .bitmap(bitmap)
                    .bitmapWidth(bitmap.getWidth())
                    .bitmapHeight(bitmap.getHeight())
                    .regionOffsetX(-rect.left)
                    .regionOffsetY(-rect.top);
        }

        /**
         * Cancels the render and returns the bitmap to the pool, and clears ready so drawTiles
         * skips the tile.
         */
        void releaseBitmap() {
            Preconditions.dispose(subscription);
            subscription = null;
            ready = false;

            ServiceLocator.getBitmapPool().release(bitmap);
            bitmap = null;
        }

        /**
         * Restarts this tile's render with the page size scaled by the renderer's current
         * lastScale.
         */
        void requestTile() {
            Preconditions.dispose(subscription);
            subscription = null;
            ready = false;

            final int scaledWidth = (int) (pageState.getPageSize().width * lastScale);
            final int scaledHeight = (int) (pageState.getPageSize().height * lastScale);

            // Priority 3 is used when the visible rect, enlarged by 20%, exceeds the scaled page
            // in either dimension, e.g. a 1000-pixel view against an 1100-pixel page (1200 >
            // 1100); otherwise priority 10.
            final boolean tooBigForQueue = (visibleRect.width() * 1.2F > scaledWidth) || ((visibleRect.height() * 1.2F) > scaledHeight);

            SingleTask<Bitmap> renderTask = RenderPageRegion.renderPageRegion(requestBuilder.priority(
                    tooBigForQueue ? 3 : 10
                    ).pageWidth(scaledWidth).pageHeight(scaledHeight).renderOptions(pageState.getRenderOptions())
                    .renderFlags(pageState.getRenderFlags())
                    .allowRendering(renderAllowed)
                    .build());
            // Delay the render slightly before it is delivered.
            Observable<Long> delay = Observable.timer(100L, TimeUnit.MILLISECONDS, TaskSchedulers.background());
            NullChecks.requireNonNull(delay, "other is null");
            SingleTask<Bitmap> delayedTask = new SingleDelayWithObservable<>(renderTask, delay);
            HookFunction delayHook = ReactiveHooks.singleAssemblyHook;
            SingleTask<Bitmap> hookedDelayedTask = delayHook != null
                    ? (SingleTask<Bitmap>) ReactiveHooks.applyHook(delayHook, delayedTask) : delayedTask;
            TaskScheduler mainScheduler = AndroidSchedulers.mainThread();
            NullChecks.requireNonNull(mainScheduler, "scheduler is null");
            SingleTask<Bitmap> observedTask = new SingleObserveOn<>(hookedDelayedTask, mainScheduler);
            HookFunction observeHook = ReactiveHooks.singleAssemblyHook;
            // Success goes to TileRenderCallback and failure to TileErrorLogger, both on the main
            // thread.
            subscription = (observeHook != null
                    ? (SingleTask<Bitmap>) ReactiveHooks.applyHook(observeHook, observedTask) : observedTask)
                    .subscribe(successHandler, errorHandler);
        }
    }

    /**
     * Holds only weak references so a pending render does not keep the renderer or tile alive; if
     * either is gone, the delivered bitmap is ignored.
     */
    static final class TileRenderCallback implements ValueConsumer {
        WeakReference<PageTileRenderer> tileViewRef;
        WeakReference<Tile> tileRef;

        TileRenderCallback(PageTileRenderer view, Tile tile) {
            tileViewRef = new WeakReference<>(view);
            tileRef = new WeakReference<>(tile);
        }

        @Override public final void accept(Object obj) throws Exception {
            Bitmap bitmap = (Bitmap) obj;
            Tile tile = tileRef.get();
            PageTileRenderer view = tileViewRef.get();
            if ((tile != null) && (view != null)) {
                // Once the whole current set is ready, the previous set is freed and Detail
                // quality is reported before the redraw.
                tile.bitmap = bitmap;
                tile.ready = true;
                if (view.hasAllTilesReady()) {
                    view.clearPreviousTiles();
                    view.owner.dispatchRenderQuality(PageView.RenderQuality.Detail);
                    ViewRedrawHelper.requestRedraw(view.owner);
                }

                ViewRedrawHelper.requestRedraw(view.owner);
            }
        }
    }

    /**
     * Logs a render failure with the tile bounds; the tile stays not ready, so drawTiles never
     * draws it.
     */
    static final class TileErrorLogger implements ValueConsumer {
        private final Rect rect;

        TileErrorLogger(Rect rect) {
            this.rect = rect;
        }

        @Override public final void accept(Object obj) throws Exception {
            Throwable th = (Throwable) obj;
            StringBuilder sb = new StringBuilder("Failed when trying to render a tile at position ");
            sb.append(rect.toString());
            sb.append(", reason: ");
            sb.append(th.getMessage());
            PdfLog.e("PSPDFKit.PdfView", sb.toString());
        }
    }
}
