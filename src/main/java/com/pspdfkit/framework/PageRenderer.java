/*
 * Turns render requests into RxJava Singles that each emit a newly allocated bitmap. Every
 * creation block allocates a PageBitmap and checks for disposal before and after the native fill.
 * It releases the bitmap on each path that does not emit it and logs the queue and render times.
 * Full pages and regions subscribe on the document's scheduler for the request priority, and on
 * disposal they schedule an isCancelled call with the job's sequence number on a separate
 * scheduler. A full page marked for the cache is first read from the page cache, and any error
 * there falls back to real rendering.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.jni.NativePageRenderingConfig;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.internal.operators.single.SingleResumeNext;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.EnumSet;

import o.MatrixDrawable;
import o.getFactoryMethodsWithMode;

/**
 * Renders full pages, page regions and document editor pages into bitmaps.
 */
public class PageRenderer {

    /**
     * Passed into every rendering config built in this class.
     */
    public static final EnumSet<AnnotationType> fileAnnotationTypes = EnumSet.of(AnnotationType.FILE);

    /**
     * Shared counter that gives each full-page and region job a number; render, renderRegion and
     * isCancelled receive that number to identify the job.
     */
    private static int renderSequence;

    /**
     * Post-increment under the class lock, so concurrent callers get distinct numbers: the first
     * call returns 0, the next returns 1, and past Integer.MAX_VALUE the int wraps around to
     * negative values.
     */
    private static int nextSequenceNumber() {
        synchronized (PageRenderer.class) {
            return renderSequence++;
        }
    }

    private static Single<Bitmap> renderFullPageInternal(final PageRenderTask task, final PageRenderCache cache, final long queueStartTime) {
        // The number is drawn once, when the Single is built, so every subscription to this same
        // Single reuses it.
        final int sequenceNumber = nextSequenceNumber();
        Single<Bitmap> result = Single.<Bitmap>create(emitter -> {
            final long renderStartTime = System.currentTimeMillis();
            // Allocated with the size and config the task asks for; it belongs to this block until
            // it is emitted.
            final PageBitmap pageBitmap = new PageBitmap(task.bitmapWidth, task.bitmapHeight, task.bitmapConfig);
            synchronized (pageBitmap.getBitmap()) {
                final Bitmap bitmap = pageBitmap.getBitmap();
                // Disposed before any work: the bitmap will never be emitted, so it is released
                // here and no signal is sent.
                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final NativePageRenderingConfig pageRenderingConfig = RectConverter.createRenderingConfig(task, fileAnnotationTypes);
                final long startRenderingInNativeTime = System.currentTimeMillis();

                // With useCache the native call also receives the page cache; otherwise a plain
                // render runs. A false return from either call releases the bitmap and emits
                // PageRenderException.
                if (task.useCache) {
                    if (!task.document.renderWithCache(task.pageIndex, bitmap, cache, pageRenderingConfig, sequenceNumber)) {
                        pageBitmap.release();
                        emitter.onError(new PageRenderException(task));
                        return;
                    }
                } else {
                    if (!task.document.render(task.pageIndex, bitmap, pageRenderingConfig, sequenceNumber)) {
                        pageBitmap.release();
                        emitter.onError(new PageRenderException(task));
                        return;
                    }
                }

                // The bitmap is marked as having alpha only when the background is not fully
                // opaque: a background alpha of 255 gives false, and 128 gives true.
                bitmap.setHasAlpha(Color.alpha(task.backgroundColor) < 255);
                drawAnnotations(bitmap, task);

                // A subscriber that disposed during rendering receives nothing, and the finished
                // bitmap is released instead.
                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final long endRenderingTime = System.currentTimeMillis();
                // queueStartTime is taken when the Single is built, so the waiting time includes
                // any delay before subscription. For example, built at 1000, block entered at
                // 1030, native start at 1032 and end at 1080 give 30ms waiting and 48ms rendering,
                // and the rendering figure includes overlay drawing.
                final long timeWaitingForRendering = renderStartTime - queueStartTime;
                final long totalRenderingTime = endRenderingTime - startRenderingInNativeTime;
                PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [queue_waiting_time = " + timeWaitingForRendering + "ms, total_rendering_time = " + totalRenderingTime + "ms, priority = " + task.priority + "]");
            }

            // Emitted after the monitor on the bitmap has been released.
            emitter.onSuccess(pageBitmap.getBitmap());
        });

        // Cancels the native rendering job once the subscriber disposes.
        Action onDispose = () -> {
            // The result of isCancelled only decides whether the cancelled line is logged.
            Completable cancellation = Completable.fromAction(() -> {
                if (task.document.isCancelled(task.pageIndex, sequenceNumber)) {
                    PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [cancelled]");
                }
            });
            Scheduler cancellationScheduler = getFactoryMethodsWithMode.read();
            ObjectHelper.requireNonNull(cancellationScheduler, "scheduler is null");
            // Fire-and-forget: the returned disposable is not kept, so this cancellation check
            // cannot itself be disposed.
            RxJavaPlugins.onAssembly(new CompletableSubscribeOn(cancellation, cancellationScheduler)).subscribe();
        };
        ObjectHelper.requireNonNull(onDispose, "onDispose is null");
        Single<Bitmap> withDisposeHandler = RxJavaPlugins.onAssembly(new SingleDoOnDispose<>(result, onDispose));

        // The creation block runs on the scheduler the document picks for the task priority.
        Scheduler scheduler = task.document.getScheduler(task.priority);
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(withDisposeHandler, scheduler));
    }

    /**
     * Renders a full page. When the task uses the cache, the page cache is tried first and
     * regular rendering is used if that fails.
     *
     * @return a single that emits the rendered bitmap or an error if rendering failed.
     */
    public static Single<Bitmap> renderFullPage2(final PageRenderTask task) {
        final long queueStartTime = System.currentTimeMillis();
        // The same cache and start time are handed to both attempts, so the fallback's logged
        // waiting time also counts the failed cache attempt.
        final PageRenderCache cache = ServiceLocator.getPageCache();

        if (task.useCache) {
            Single<Bitmap> cachedResult = renderFullPageFromCache(task, cache, queueStartTime);
            // The fallback Single is built only inside the error handler, so its sequence number
            // is drawn just when the cache read fails. Any error from the cache path triggers it,
            // not only a cache miss.
            Function<Throwable, SingleSource<Bitmap>> fallback = throwable -> renderFullPageInternal(task, cache, queueStartTime);
            ObjectHelper.requireNonNull(fallback, "resumeFunctionInCaseOfError is null");
            return RxJavaPlugins.onAssembly(new SingleResumeNext<>(cachedResult, fallback));
        } else {
            return renderFullPageInternal(task, cache, queueStartTime);
        }
    }

    private static Single<Bitmap> renderFullPageFromCache(final PageRenderTask task, final PageRenderCache cache, final long queueStartTime) {
        Single<Bitmap> result = Single.<Bitmap>create(emitter -> {
            final long renderStartTime = System.currentTimeMillis();
            final PageBitmap pageBitmap = new PageBitmap(task.bitmapWidth, task.bitmapHeight, task.bitmapConfig);
            synchronized (pageBitmap.getBitmap()) {
                final Bitmap bitmap = pageBitmap.getBitmap();
                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final NativePageRenderingConfig pageRenderingConfig = RectConverter.createRenderingConfig(task, fileAnnotationTypes);
                final long startRenderingInNativeTime = System.currentTimeMillis();

                // A false return means the page could not be filled from the cache. The resulting
                // error is what sends renderFullPage2 to its fallback.
                if (!cache.getCachedBitmap(bitmap, task.document, task.pageIndex, pageRenderingConfig)) {
                    pageBitmap.release();
                    emitter.onError(new PageRenderException(task));
                    return;
                }

                bitmap.setHasAlpha(Color.alpha(task.backgroundColor) < 255);
                drawAnnotations(bitmap, task);

                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final long endRenderingTime = System.currentTimeMillis();
                final long timeWaitingForRendering = renderStartTime - queueStartTime;
                final long totalRenderingTime = endRenderingTime - startRenderingInNativeTime;
                PdfLog.d("PSPDFKit.PageRenderer", "renderFullPage() report: [queue_waiting_time = " + timeWaitingForRendering + "ms, total_rendering_time = " + totalRenderingTime + "ms, priority = " + task.priority + ", retrieved from cache" + "]");
            }

            emitter.onSuccess(pageBitmap.getBitmap());
        });

        // Runs on the shared scheduler rather than the priority one and has no dispose handler, so
        // a disposed cache read requests no native cancellation.
        Scheduler scheduler = getFactoryMethodsWithMode.read();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(result, scheduler));
    }

    /**
     * Starts rendering a region of a page.
     *
     * @return a single that emits the bitmap of the page region or an error if rendering failed.
     */
    public static Single<Bitmap> renderPageRegion2(final RenderRequestBuilder request) {
        final long queueStartTime = System.currentTimeMillis();
        // Drawn when the Single is built, as for full pages, so the dispose handler below checks
        // the same job number.
        final int sequenceNumber = nextSequenceNumber();

        Single<Bitmap> result = Single.<Bitmap>create(emitter -> {
            final long renderStartTime = System.currentTimeMillis();
            final PageBitmap pageBitmap = new PageBitmap(request.bitmapWidth, request.bitmapHeight, request.bitmapConfig);

            synchronized (pageBitmap.getBitmap()) {
                final Bitmap bitmap = pageBitmap.getBitmap();
                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final NativePageRenderingConfig pageRenderingConfig = RectConverter.createRenderingConfig(request, fileAnnotationTypes);

                final long startRenderingInNativeTime = System.currentTimeMillis();
                // left, top, width and height select the region handed to native code. A false
                // return releases the bitmap and emits PageRenderException.
                if (!request.document.renderRegion(request.pageIndex, bitmap, request.left, request.top, request.width, request.height, pageRenderingConfig, sequenceNumber)) {
                    pageBitmap.release();
                    emitter.onError(new PageRenderException(request));
                    return;
                }

                bitmap.setHasAlpha(Color.alpha(request.backgroundColor) < 255);
                drawAnnotationsInRegion(bitmap, request);

                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final long endRenderingTime = System.currentTimeMillis();
                final long timeWaitingForRendering = renderStartTime - queueStartTime;
                final long totalRenderingTime = endRenderingTime - startRenderingInNativeTime;

                PdfLog.d("PSPDFKit.PageRenderer", "renderPageRegion() report: [queue_waiting_time = " + timeWaitingForRendering + "ms, total_rendering_time = " + totalRenderingTime + "ms, priority = " + request);
            }

            emitter.onSuccess(pageBitmap.getBitmap());
        });

        // Cancels the native rendering job once the subscriber disposes.
        Action onDispose = () -> {
            Completable cancellation = Completable.fromAction(() -> {
                final boolean cancelled = request.document.isCancelled(request.pageIndex, sequenceNumber);
                if (cancelled) {
                    PdfLog.d("PSPDFKit.PageRenderer", "renderPageRegion() report: [cancelled]");
                }
            });
            Scheduler cancellationScheduler = getFactoryMethodsWithMode.read();
            ObjectHelper.requireNonNull(cancellationScheduler, "scheduler is null");
            RxJavaPlugins.onAssembly(new CompletableSubscribeOn(cancellation, cancellationScheduler)).subscribe();
        };
        ObjectHelper.requireNonNull(onDispose, "onDispose is null");
        Single<Bitmap> withDisposeHandler = RxJavaPlugins.onAssembly(new SingleDoOnDispose<>(result, onDispose));

        Scheduler scheduler = request.document.getScheduler(request.priority);
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(withDisposeHandler, scheduler));
    }

    /**
     * Renders a page held by the document editor on the document's priority scheduler. Unlike the
     * other paths, it draws no overlays, uses no sequence number and registers no dispose handler,
     * so disposal only skips emission and releases the bitmap.
     */
    public static Single<Bitmap> renderDocumentEditorPage2(final DocumentEditorRenderTask task) {
        final long queueStartTime = System.currentTimeMillis();

        Single<Bitmap> result = Single.<Bitmap>create(emitter -> {
            final long renderStartTime = System.currentTimeMillis();
            final PageBitmap pageBitmap = new PageBitmap(task.bitmapWidth, task.bitmapHeight, task.bitmapConfig);
            synchronized (pageBitmap.getBitmap()) {
                final Bitmap bitmap = pageBitmap.getBitmap();
                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final NativePageRenderingConfig pageRenderingConfig = RectConverter.createRenderingConfig(task, fileAnnotationTypes);

                final long startRenderingInNativeTime = System.currentTimeMillis();
                task.documentEditorPage.render(task.pageIndex, bitmap, pageRenderingConfig);

                bitmap.setHasAlpha(Color.alpha(task.backgroundColor) < 255);

                if (emitter.isDisposed()) {
                    pageBitmap.release();
                    return;
                }

                final long endRenderingTime = System.currentTimeMillis();
                final long timeWaitingForRendering = renderStartTime - queueStartTime;
                final long totalRenderingTime = endRenderingTime - startRenderingInNativeTime;

                PdfLog.d("PSPDFKit.PageRenderer", "renderDocumentEditorPage() report: [queue_waiting_time = " + timeWaitingForRendering + "ms, total_rendering_time = " + totalRenderingTime + "ms, priority = " + task);
            }

            emitter.onSuccess(pageBitmap.getBitmap());
        });

        Scheduler scheduler = task.document.getScheduler(task.priority);
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(result, scheduler));
    }

    /**
     * Draws each overlay drawable of the task over the whole bitmap. The scale is the bitmap width
     * over the page width: a 1200 px bitmap of a page 600 units wide gives 2.0, and that scale is
     * handed to each FlippedDrawable wrapper.
     */
    private static void drawAnnotations(final Bitmap bitmap, final PageRenderTask task) {
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        final float bitmapScale = (float) bitmapWidth / task.document.getPageSize(task.pageIndex).width;
        final Canvas canvas = new Canvas(bitmap);
        // An empty overlay list leaves the rendered page as it is.
        for (final MatrixDrawable overlay : task.overlays) {
            final Drawable flippedOverlay = new FlippedDrawable(overlay, bitmapScale);
            flippedOverlay.setBounds(0, 0, bitmapWidth, bitmapHeight);
            flippedOverlay.draw(canvas);
        }
    }

    /**
     * Draws the request's overlays onto a region bitmap, with the scale taken from the request
     * width over the page width.
     */
    private static void drawAnnotationsInRegion(final Bitmap bitmap, final RenderRequestBuilder request) {
        final int bitmapLeft = request.left;
        final int bitmapTop = -request.top;
        final int bitmapWidth = request.width;
        final int bitmapHeight = request.height;
        final float bitmapScale = (float) bitmapWidth / request.document.getPageSize(request.pageIndex).width;
        final Canvas canvas = new Canvas(bitmap);
        for (final MatrixDrawable overlay : request.overlays) {
            final Drawable flippedOverlay = new FlippedDrawable(overlay, bitmapScale);
            // With left 100, top 200, width 500 and height 300, the bounds become (100, -200, 600,
            // 100).
            flippedOverlay.setBounds(bitmapLeft, bitmapTop, bitmapLeft + bitmapWidth, bitmapTop + bitmapHeight);
            flippedOverlay.draw(canvas);
        }
    }
}
