/*
 * Renders a reduced-size bitmap of a page off the main thread and draws it scaled up into the
 * page's view. setPageModel must run first, because it sizes the low-res target from the page rect
 * and the pixel budget and builds the request that renderLowRes completes. renderLowRes computes
 * the source rect and looks for a cached bitmap for the request. It either scales that bitmap or
 * renders the page, storing each result in cachedBitmap and the shared page cache. drawLowRes
 * reads cachedBitmap, or previousBitmap while a new render is pending, under the object's monitor,
 * and recycle releases both bitmaps and the pending render.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import o.CompositionLocalsKt$LocalTextInputService$1;
import o.getFactoryMethodsWithMode;

public final class LowResSubview extends PageView.PageRendererBase {
    /**
     * Latest rendered bitmap, written by the subscriber callback and read by drawLowRes, both
     * under this object's monitor.
     */
    private PageBitmap cachedBitmap;
    /**
     * Bitmap kept from the prior render so drawLowRes still has something to show; it is recycled
     * once a new result arrives or on recycle.
     */
    private PageBitmap previousBitmap;
    /**
     * Tells drawLowRes whether cachedBitmap belongs to the current render; it is cleared at the
     * start of every renderLowRes.
     */
    private final AtomicBoolean bitmapReady = new AtomicBoolean(false);
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Rect sourceRect;
    private Rect pageRect;
    private RectF pageRectF;
    /**
     * Lets the LowRes quality dispatch be posted once; only recycle clears it again.
     */
    private boolean invalidationPosted = false;

    /**
     * Pixel budget for the low-res bitmap, from which setPageModel derives lowResSize.
     */
    private int maxRenderSize;
    private Rect lowResSize;
    private boolean inverted;
    private Disposable renderTask;
    /**
     * Built in setPageModel from the page size and render options; createRenderRequest fills in
     * the fields that change per render.
     */
    private PageRenderTask.Builder renderRequestBuilder;

    public LowResSubview(PageView owner, PdfConfiguration configuration) {
        super(owner);
        Number maxPixelCountFromConfig = configuration.RatingCompat();
        // The configured value wins; without it the device's pixel count limit is used.
        maxRenderSize = maxPixelCountFromConfig != null ? maxPixelCountFromConfig.intValue() : DeviceUtils.getMaxPixelCount(owner.getContext().getApplicationContext());
    }

    @Override
    public synchronized void recycle() {
        super.recycle();

        // Reset so that the next completed render dispatches the LowRes quality again.
        invalidationPosted = false;
        Preconditions.dispose(renderTask);
        renderTask = null;
        bitmapReady.set(false);
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (previousBitmap != null) {
            previousBitmap.recycle();
            previousBitmap = null;
        }
    }

    public void renderLowRes() {
        PageLayout.PageLayoutState currentState = pageModel;
        if (currentState == null) {
            throw new IllegalStateException("Trying to render the LowResSubview bitmap while the State is not initialized, "
                    + "meaning that the view was never bound to the page, or already recycled.");
        }

        Preconditions.dispose(renderTask);

        // Refresh the page rect from the current state.
        currentState.getPageRect().toRect(pageRectF).round(pageRect);

        //
        // If the page is smaller than our maximum lowres size, don't scale up again,
        // just use the page size we got.
        if (pageRect.width() < lowResSize.width() &&
                pageRect.height() < lowResSize.height()) {
            // Example: a 300x400 page against a 2000x2000 target fits, so it is rendered at its
            // own size.
            sourceRect = new Rect(pageRect);
        }
        else {
            // If the page is relatively wider than the target we scale around the width,
            // otherwise around the height.
            float ratioX = pageRect.width();
            float ratioY = pageRect.height();

            float targetRatio = lowResSize.width() / (float) lowResSize.height();
            float sourceRatio = ratioX / ratioY;
            // The scale fits the side that is relatively larger. Example: a 1000x2000 page and a
            // 2000x2000 target give target ratio 1 and source ratio 0.5, so scale = 2000/2000 = 1
            // and the height fills the target.
            float scale = sourceRatio >= targetRatio ? lowResSize.width() / ratioX : lowResSize.height() / ratioY;

            // Scale the page frame by the scale factor and center it in the target rect.
            int scaledWidth = (int) (pageRect.width() * scale);
            int scaledHeight = (int) (pageRect.height() * scale);
            int sourceLeft = (int) ((lowResSize.width() - scaledWidth) / 2.0f + lowResSize.left);
            int sourceTop = (int) ((lowResSize.height() - scaledHeight) / 2.0f + lowResSize.top);
            sourceRect = new Rect(sourceLeft, sourceTop, scaledWidth + sourceLeft, scaledHeight + sourceTop);
        }
        // Only the size of sourceRect is kept, so the centring offsets drop out and the example
        // ends as (0,0,1000,2000); the rect is both the bitmap size requested from the pool and
        // the source area drawn in drawLowRes.
        sourceRect.offsetTo(0, 0);

        // Keep the current bitmap as a placeholder until the new one is rendered.
        synchronized (this) {
            if (cachedBitmap != null) {
                // Not recycled here: the old bitmap stays drawable until onRenderComplete replaces
                // it.
                previousBitmap = cachedBitmap;
            }
        }

        // We are rendering again, notify draw that we won't have an usable bitmap
        bitmapReady.set(false);

        // Builds the request on the subscribeOn scheduler. It then emits either a scaled copy of a
        // cached bitmap, possibly followed by a full render, or a full render when the cache has
        // nothing; every emitted pair reaches onRenderComplete.
        renderTask = Single.fromCallable(createRenderRequest(currentState, sourceRect))
              .subscribeOn(getFactoryMethodsWithMode.read())
              .flatMapPublisher(pageRenderTask -> getCachedBitmap(pageRenderTask)
                      .flatMapPublisher(bitmap -> buildScaledBitmap(pageRenderTask, bitmap))
                      .switchIfEmpty(loadPageBitmap(pageRenderTask).toFlowable()))
              .subscribeWith(new DisposableSubscriber<Pair<PageRenderTask, Bitmap>>() {
                  // Can run twice for one render when a scaled cached bitmap is followed by a full
                  // render; the second result replaces the first in cachedBitmap and in the cache.
                  private void onRenderComplete(Pair<PageRenderTask, Bitmap> tuple) {
                      synchronized (LowResSubview.this) {
                          final Bitmap bitmap = tuple.second;

                          cachedBitmap = new PageBitmap(bitmap);
                          bitmapReady.set(true);

                          // Keyed by the render task, which getCachedBitmap uses for lookups in
                          // later renders.
                          ServiceLocator.getPageCache().getCache().put(tuple.first, cachedBitmap);

                          if (previousBitmap != null) {
                              previousBitmap.recycle();
                              previousBitmap = null;
                          }

                          if (!invalidationPosted) {
                              invalidationPosted = true;
                              // Posted to the owner's next animation frame rather than called
                              // directly from this callback.
                              owner.postOnAnimation(() ->
                                      owner.dispatchRenderQuality(PageView.RenderQuality.LowRes));
                          }

                          CompositionLocalsKt$LocalTextInputService$1.onBackPressed(owner);
                          // On API 19 the parent view is handled as well.
                          if (Build.VERSION.SDK_INT == 19) {
                              ViewParent parent = owner.getParent();
                              if (parent instanceof View) {
                                  CompositionLocalsKt$LocalTextInputService$1.onBackPressed((View) parent);
                              }
                          }
                      }
                  }

                  @Override
                  public void onComplete() {
                  }

                  @Override
                  public void onNext(Pair<PageRenderTask, Bitmap> pageRenderTaskBitmapPair) {
                      onRenderComplete(pageRenderTaskBitmapPair);
                  }

                  @Override
                  public void onError(Throwable e) {
                      // Errors are only logged; bitmapReady stays false, so drawLowRes keeps
                      // showing previousBitmap if there is one.
                      PdfLog.e("PSPDFKit.PdfView", "Failed to render low-res page image: " + e.getMessage());
                  }
              });
    }

    @Override
    public void setPageModel(PageLayout.PageLayoutState pageState) {
        super.setPageModel(pageState);

        pageRect = new Rect();
        pageRectF = new RectF();
        pageState.getPageRect().toRect(pageRectF).round(pageRect);
        int size = pageRect.width() * pageRect.height();
        // An empty page rect yields an empty target and skips the division by size below.
        if (size == 0) {
            lowResSize = new Rect();
        } else {
            // The page area divides out: adapted equals maxRenderSize / height, and the second
            // side comes back to about the page height. Example: a 1000x2000 page with a 4,000,000
            // budget gives adapted 2000 and a 2000x2000 target. The long cast keeps width times
            // budget from overflowing int.
            int adapted = (int) ((long) pageRect.width() * maxRenderSize / size);
            lowResSize = new Rect(0, 0, adapted, maxRenderSize / adapted);
        }
        renderRequestBuilder = new PageRenderTask.Builder(pageState.getWidth(), pageState.getHeight()).withRenderOptions(pageState.getRenderOptions());
    }

    private Single<Pair<PageRenderTask, Bitmap>> loadPageBitmap(final PageRenderTask renderTask) {
        // Pairs the bitmap with its task so onRenderComplete can use the task as the cache key.
        return PageRenderer.renderFullPage2(renderTask).flatMap(bitmap -> Single.just(new Pair<>(renderTask, bitmap)));
    }

    public boolean drawLowRes(final Canvas canvas) {
        if (pageModel == null) {
            throw new IllegalStateException("Trying to draw the LowResSubview while the State is not initialized, "
                    + "meaning that the view was never bound to the page, or already recycled.");
        }

        Bitmap bitmap = null;
        // Nothing is drawn while no bitmap is available yet; drawing is simply tried again later.
        synchronized (this) {
            // Prefer the freshly rendered bitmap, fall back to the previous one.
            if (bitmapReady.get() && cachedBitmap != null && cachedBitmap.getBitmap().getHeight() > 0) {
                bitmap = cachedBitmap.getBitmap();
            } else if (previousBitmap != null) {
                bitmap = previousBitmap.getBitmap();
            }
        }

        if (bitmap != null) {
            float zoom = pageModel.getZoom();
            canvas.save();
            // The source rect is drawn into the unzoomed page rect and the canvas scale applies
            // the zoom; save and restore keep that scale from affecting later drawing.
            canvas.scale(zoom, zoom);
            canvas.drawBitmap(bitmap, sourceRect, pageModel.getPageRect().toRect(pageRectF), paint);
            canvas.restore();
        } else {
            return false;
        }
        return true;
    }

    public void setInverted(boolean invert) {
        // Read only when the callable from createRenderRequest runs, so a change takes effect with
        // the next renderLowRes.
        inverted = invert;
    }

    public boolean isBitmapReady() {
        return bitmapReady.get();
    }

    private Flowable<Pair<PageRenderTask, Bitmap>> buildScaledBitmap(final PageRenderTask renderTask, final Bitmap oldBitmap) {
        Single<Pair<PageRenderTask, Bitmap>> scaledBitmap = Single.fromCallable(() -> {
            // The copy goes into a fresh bitmap at the task's size, with oldBitmap stretched over
            // the whole of it.
            final Bitmap bitmap = new PageBitmap(renderTask.config, renderTask.width, renderTask.height).getBitmap();
            //noinspection ConstantConditions
            synchronized (bitmap) {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(oldBitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
            }

            return new Pair<>(renderTask, bitmap);
        });

        // If the old bitmap already has the target size, the scaled copy is enough.
        // Otherwise the scaled copy is emitted first and a full render follows it.
        Flowable<Pair<PageRenderTask, Bitmap>> publisher = scaledBitmap.toFlowable();
        return (oldBitmap.getWidth() == renderTask.width && oldBitmap.getHeight() == renderTask.height)
                ? publisher
                : publisher.concatWith(loadPageBitmap(renderTask));
    }

    private Callable<PageRenderTask> createRenderRequest(PageLayout.PageLayoutState state, final Rect sourceRect) {
        return () -> {
            final Bitmap bitmap = ServiceLocator.getBitmapPool().get(sourceRect.width(), sourceRect.height());
            // The task takes its size from the bitmap actually obtained from the pool. Priority is
            // 15 when the owner is at least partly visible on screen and 5 otherwise;
            // getGlobalVisibleRect also writes into pageRect.
            return renderRequestBuilder
                    .setPriority(owner.getGlobalVisibleRect(pageRect) ? 15 : 5)
                    .setBitmap(bitmap).setWidth(bitmap.getWidth()).setHeight(bitmap.getHeight())
                    .setRotation(state.getRotation()).setQuality(state.getQuality()).setInverted(inverted)
                    .build();
        };
    }

    private Maybe<Bitmap> getCachedBitmap(PageRenderTask renderTask) {
        // Emits the cached bitmap for this task, or completes empty when the cache returns null,
        // which makes switchIfEmpty start the full render.
        return Maybe.fromCallable(() -> ServiceLocator.getPageCache().getCache().get(renderTask));
    }
}
