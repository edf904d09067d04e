/*
 * Draws a list of shapes into one offscreen bitmap covering a given rectangle and caches that
 * bitmap with its rectangle for the caller to blit. render wraps a single render pipeline: a
 * delayed drawing step on a dedicated scheduler, hand-off to the main thread, and callbacks that
 * update the cache and each shape's render state. Starting a new render disposes the previous one,
 * and dispose and recycle tear down the pending render, with recycle also freeing the bitmap. The
 * cached bitmap is reused across renders of the same size and guarded by the instance lock shared
 * by drawing and recycle.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import o.DefaultSchedulers;
import o.DoOnSuccessSingle;
import o.NullChecks;
import o.RxAction;
import o.RxCompletable;
import o.RxConsumer;
import o.RxDisposable;
import o.RxFunction;
import o.RxPluginHooks;
import o.RxScheduler;
import o.RxSingle;
import o.SingleFactory;

public final class ShapeRenderer implements Recyclable {
    /**
     * Written by the drawing step under the instance lock, and published again on the main thread
     * after a successful render.
     */
    private Bitmap cachedBitmap;
    private Rect cachedRect;
    /**
     * True only after a render's success callback has run on the main thread; reset when a new
     * render starts or on dispose.
     */
    private boolean bitmapReady = false;
    /**
     * One canvas reused for every render; it is re-pointed at a new bitmap only when the size
     * changes.
     */
    private final Canvas bitmapCanvas = new Canvas();
    private final PriorityScheduler executor;
    /**
     * Handle of the in-flight render, used by dispose to cancel it before the next one starts.
     */
    private RxDisposable renderDisposable;
    private final Paint primaryPaint;
    private final Paint secondaryPaint;
    /**
     * Copy of the caller's matrix made at render start; drawing reads this copy, so later changes
     * to the caller's matrix do not affect a render in flight.
     */
    private final Matrix matrix = new Matrix();

    public ShapeRenderer(Paint paint, Paint paint2) {
        // Copies the paints so changes the caller makes to its own Paint objects afterwards do not
        // alter rendering.
        this.primaryPaint = new Paint(paint);
        if (paint2 != null) {
            this.secondaryPaint = new Paint(paint2);
        } else {
            this.secondaryPaint = null;
        }
        this.cachedBitmap = null;
        this.cachedRect = new Rect();
        this.executor = ServiceLocator.getRenderQueue().createScheduler("pspdfkit-shape-render", 1);
    }

    @Override
    protected final void finalize() throws Throwable {
        // Shuts down the scheduler created in the constructor when the renderer is garbage
        // collected.
        this.executor.shutdown();
        super.finalize();
    }

    public final boolean isBitmapReady() {
        // A recycled bitmap counts as not ready even if the flag is still set, so callers never
        // draw a freed bitmap.
        return this.bitmapReady && this.cachedBitmap != null && !this.cachedBitmap.isRecycled();
    }

    public final Bitmap getCachedBitmap() {
        return this.cachedBitmap;
    }

    public final Rect getCachedRect() {
        return this.cachedRect;
    }

    public final void dispose() {
        this.bitmapReady = false;
        // Disposing the pending chain triggers its dispose callback, which moves any shape not yet
        // RENDERED back to DONE.
        Preconditions.dispose(this.renderDisposable);
        this.renderDisposable = null;
    }

    public final RxCompletable render(final Rect rect, final List<? extends RenderableShape> list, Matrix matrix, float f, long j) {
        return RxCompletable.create(emitter -> {
            // Cancels any previous render first, so at most one pipeline per renderer is active at
            // a time.
            ShapeRenderer.this.dispose();
            ShapeRenderer.this.renderDisposable = createRenderObservable(rect, list, matrix, f, j).subscribeWith(new SingleResultObserver() {
                @Override
                public void onSuccess(Object result) {
                    ShapeRenderer.this.renderDisposable = null;
                    // Completes only if neither this observer nor the downstream subscriber was
                    // disposed in the meantime; with an empty list or rect the inner single never
                    // emits, so the completable never completes.
                    if (!isDisposed() && !emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    private RxSingle<Bitmap> createRenderObservable(final Rect rect, final List<? extends RenderableShape> list, Matrix matrix, final float f, long j) {
        // Nothing to draw: only the rectangle is recorded, the old bitmap and the ready flag are
        // left untouched, and the returned single never emits.
        if (list.size() == 0 || rect.isEmpty()) {
            this.cachedRect = new Rect(rect);
            return RxSingle.never();
        }
        this.bitmapReady = false;
        // The rectangle and shape list are copied because the drawing step runs later on another
        // thread.
        final Rect rect2 = new Rect(rect);
        final ArrayList<RenderableShape> arrayList = new ArrayList<>(list);
        this.matrix.set(matrix);
        RxSingle renderSingle = SingleFactory.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap bitmap;
                int calculateSampleSize = ShapeRenderer.this.calculateSampleSize(rect2);
                int width = rect2.width() / calculateSampleSize;
                int height = rect2.height() / calculateSampleSize;
                // Holds the instance lock for allocation and drawing so recycle cannot free the
                // bitmap while it is being drawn into.
                synchronized (ShapeRenderer.this) {
                    bitmap = ShapeRenderer.this.cachedBitmap;
                if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    ShapeRenderer.this.bitmapCanvas.setBitmap(bitmap);
                    ShapeRenderer.this.bitmapCanvas.setMatrix(null);
                } else {
                    // Reusing a same-sized bitmap requires clearing it first, otherwise shapes
                    // from the previous render would remain.
                    ShapeRenderer.this.bitmapCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    ShapeRenderer.this.bitmapCanvas.setMatrix(null);
                }
                ShapeRenderer.this.bitmapCanvas.save();
                if (calculateSampleSize != 1) {
                    float f2 = 1.0f / calculateSampleSize;
                    ShapeRenderer.this.bitmapCanvas.scale(f2, f2);
                }
                // Example: a 4000x1000 rect with sample size 2 gives a 2000x500 bitmap scaled by
                // 0.5; a point 100,40 pixels from the rect's top-left corner lands at 50,20 in the
                // bitmap.
                ShapeRenderer.this.bitmapCanvas.translate(-rect2.left, -rect2.top);
                for (RenderableShape shape : arrayList) {
                    // Shapes still marked IN_PROGRESS are skipped.
                    if (shape.getRenderState() != RenderableShape.RenderState.IN_PROGRESS) {
                        shape.draw(ShapeRenderer.this.bitmapCanvas, ShapeRenderer.this.primaryPaint, ShapeRenderer.this.secondaryPaint, ShapeRenderer.this.matrix, f);
                    }
                }
                ShapeRenderer.this.bitmapCanvas.restore();
                }
                return bitmap;
            }
        });

        // Each assembled single is passed through the global assembly hook when one is installed.
        RxScheduler renderScheduler = this.executor.getScheduler(5);
        NullChecks.requireNonNull(renderScheduler, "scheduler is null");
        RxSingle subscribeOnSingle = new SingleSubscribeOn<>(renderSingle, renderScheduler);
        RxFunction subscribeOnHook = RxPluginHooks.onSingleAssembly;
        RxSingle hookedSubscribeOnSingle = subscribeOnHook != null
                ? (RxSingle) RxPluginHooks.apply(subscribeOnHook, subscribeOnSingle) : subscribeOnSingle;

        // The delay postpones subscribing to the drawing step until a timer of j milliseconds
        // fires, so a render superseded within that time never draws.
        Observable delayTimer = Observable.timer(j, TimeUnit.MILLISECONDS, DefaultSchedulers.get());
        NullChecks.requireNonNull(delayTimer, "other is null");
        RxSingle delayedSingle = new SingleDelayWithObservable<>(hookedSubscribeOnSingle, delayTimer);
        RxFunction delayHook = RxPluginHooks.onSingleAssembly;
        RxSingle hookedDelayedSingle = delayHook != null
                ? (RxSingle) RxPluginHooks.apply(delayHook, delayedSingle) : delayedSingle;

        RxScheduler mainScheduler = AndroidSchedulers.mainThread();
        NullChecks.requireNonNull(mainScheduler, "scheduler is null");
        // Moves the result to the main thread, so the cache fields below are set on the main
        // thread.
        RxSingle observeOnSingle = new SingleObserveOn<>(hookedDelayedSingle, mainScheduler);
        RxFunction observeOnHook = RxPluginHooks.onSingleAssembly;
        RxSingle hookedObserveOnSingle = observeOnHook != null
                ? (RxSingle) RxPluginHooks.apply(observeOnHook, observeOnSingle) : observeOnSingle;

        RxConsumer<Bitmap> onRendered = bitmap -> {
            for (RenderableShape shape : arrayList) {
                // Only shapes marked DONE are promoted to RENDERED; shapes in other states keep
                // theirs.
                if (shape.getRenderState() == RenderableShape.RenderState.DONE) {
                    shape.setRenderState(RenderableShape.RenderState.RENDERED);
                }
            }
            this.cachedBitmap = bitmap;
            this.cachedRect = rect2;
            this.bitmapReady = true;
        };
        NullChecks.requireNonNull(onRendered, "onSuccess is null");
        RxSingle successSingle = new DoOnSuccessSingle<>(hookedObserveOnSingle, onRendered);
        RxFunction successHook = RxPluginHooks.onSingleAssembly;
        RxSingle hookedSuccessSingle = successHook != null
                ? (RxSingle) RxPluginHooks.apply(successHook, successSingle) : successSingle;

        RxAction onDisposed = () -> {
            for (RenderableShape shape : arrayList) {
                // Runs when the chain is disposed, so shapes of an abandoned render fall back to
                // DONE.
                if (shape.getRenderState() != RenderableShape.RenderState.RENDERED) {
                    shape.setRenderState(RenderableShape.RenderState.DONE);
                }
            }
        };
        NullChecks.requireNonNull(onDisposed, "onDispose is null");
        RxSingle disposeSingle = new SingleDoOnDispose<>(hookedSuccessSingle, onDisposed);
        RxFunction disposeHook = RxPluginHooks.onSingleAssembly;
        return disposeHook != null
                ? (RxSingle) RxPluginHooks.apply(disposeHook, disposeSingle) : disposeSingle;
    }

    // Power-of-two downscale factor that keeps the bitmap within the allowed bitmap size.
    private int calculateSampleSize(Rect rect) {
        int boundedBitmapSize = ViewUtils.getBoundedBitmapSize(rect.width(), -1, null);
        int maxBitmapSize = ViewUtils.getMaxBitmapSize(rect.height(), -1, null);
        // Rounds each dimension's ratio up and keeps the larger; e.g. width 5000 over a bound of
        // 2048 gives 3, height within its bound gives 1, so max is 3.
        int max = (int) Math.max(Math.ceil((float) rect.width() / boundedBitmapSize), Math.ceil((float) rect.height() / maxBitmapSize));
        int highestOneBit = Integer.highestOneBit(max);
        // Rounds up to a power of two: for max 3 the highest one bit is 2, which differs from 3,
        // so the result is 4; for max 1 the result stays 1.
        return highestOneBit != max ? highestOneBit << 1 : highestOneBit;
    }

    @Override
    public void recycle() {
        // Disposes first so a pending render cannot publish a bitmap after it has been recycled
        // here.
        dispose();
        synchronized (this) {
            if (this.cachedBitmap != null) {
                this.cachedBitmap.recycle();
                this.cachedBitmap = null;
            }
        }
    }
}
