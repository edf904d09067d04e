/*
 * Shows one PDF page and ties together its renderers, touch handler and drawable manager, which
 * each receive the page model through setPageModel and are recycled with the view. Render requests
 * are pushed into renderSubject, debounced and then run both renderers on the main thread. onDraw
 * paints in layers and stops early when the low-res step reports nothing to draw. Taps and long
 * presses reach the annotation touch handler's receiver and two page-level handlers; when an
 * annotation claims a gesture, a flag makes the page-level handler skip it, so the callback is not
 * told twice.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.bn;
import com.pspdfkit.framework.dh;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.ig;
import com.pspdfkit.framework.mm;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.pm;
import com.pspdfkit.framework.qm;
import com.pspdfkit.framework.rm;
import com.pspdfkit.framework.sm;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.zm;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.AnnotationEvents;
import common.AnnotationModel;
import common.DrawableProvider;
import common.InteractionContext;
import o.ViewIds;

/**
 * Displays a single PDF page, handles lifecycle and invalidation of resulting bitmaps.
 */
public class PageView extends View implements dh, AnnotationEvents.Listener {
    /**
     * Only the emission matters: the render queue subscriber never reads the value it receives.
     */
    private static final Integer ONE = 1;

    public enum RenderQuality {
        LowRes, Detail
    }

    public interface RenderStateListener {
        void onRenderStateChanged(PageView pageView, RenderQuality quality);
    }

    //region Context

    private PageLayout.e pageModel;
    /**
     * Guarded by locking the list itself; the page callback is added in the constructor and
     * re-added on recycle, so it stays registered for the view's whole life.
     */
    private final List<RenderStateListener> listeners = new ArrayList<>(); // synchronized
    /**
     * Set by TapListener when a tap was passed on for an annotation, and cleared by the next
     * SingleTapGestureHandler.d call, which then skips the page-level tap.
     */
    private boolean ignoreNextTap = false;
    private boolean ignoreNextLongPress = false;
    /**
     * Feeds the debounced render queue built in setupRenderQueue.
     */
    private ig<Integer> renderSubject = new ig<>();
    //endregion

    //region Renderers
    /**
     * Renders the low-resolution version of the page.
     */
    private rm lowResRenderer;

    /**
     * Renders the high-resolution detail of the page.
     */
    private sm detailRenderer;

    /**
     * Handles taps and long presses on annotations.
     */
    pm touchHandler;
    //endregion

    private qm drawableManager;
    private final bn.a gestureReceiver;

    public PageView(PageLayout pageLayout, PageCallback callback, PdfConfiguration configuration,
                    InteractionContext interactionContext, mm hitTester) {
        super(pageLayout.getContext());
        parentView = pageLayout;
        this.callback = callback;
        // The callback is the first render state listener, and recycle keeps it.
        addListener(callback);
        lowResRenderer = new rm(this, configuration);
        detailRenderer = new sm(this, getContext().getResources().getDisplayMetrics());
        touchHandler = new pm(this, interactionContext, new TapListener(), new LongPressListener(), configuration, hitTester);
        drawableManager = new qm(this);
        // The touch handler's receiver is listed before the page-level tap and long press
        // handlers.
        zm[] receivers = {touchHandler.a(), new SingleTapGestureHandler(), new LongPressGestureHandler()};
        gestureReceiver = new bn.a(Arrays.asList(receivers));
        setFocusable(true);
        // setDefaultFocusHighlightEnabled only exists from API level 26, so older devices must not
        // call it.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            setDefaultFocusHighlightEnabled(false);
        }
        // Called last because the queue's subscriber calls lowResRenderer and detailRenderer,
        // which must already exist.
        setupRenderQueue();
    }

    public void setPageModel(PageLayout.e pageModel) {
        this.pageModel = pageModel;
        lowResRenderer.setPageModel(pageModel);
        // Every helper needs the same model; one left on an old model would draw or hit-test a
        // different page.
        detailRenderer.pageModel = pageModel;
        touchHandler.setPageModel(pageModel);
        drawableManager.pageModel = pageModel;
        final DocumentView parentDocumentView = this.getParentView().getParentView();
        final ha document = pageModel.b();
        ViewIds.attach(this, new k(parentDocumentView, document, pageModel.c()));
        uf.a(this, () -> lowResRenderer.b());
    }

    /**
     * With the 50 ms debounce, a burst of requests becomes one render pass: requests at 0, 20 and
     * 40 ms trigger a single pass about 50 ms after the last, at roughly 90 ms.
     */
    private void setupRenderQueue() {
        renderSubject
                .a()
                .debounce(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        integer -> {
                            // Drops renders that arrive after recycle (model cleared) or while the
                            // view is detached from its window.
                            if (pageModel == null || !isAttachedToWindow()) {
                                return;
                            }
                            lowResRenderer.b();
                            detailRenderer.b();
                        },
                        error -> PdfLog.e("PSPDFKit.PdfView", error, "Exception in rendering queue!")
                );
    }

    public zm getGestureReceiver() {
        return gestureReceiver;
    }

    public Rect getLocalVisibleRect() {
        return parentView.getLocalVisibleRect();
    }

    //region View layout
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When this returns false, the detail, touch overlay and drawable layers are skipped too;
        // those later draws paint over the low-res layer.
        if (!lowResRenderer.a(canvas)) {
            return;
        }
        detailRenderer.a(canvas);
        touchHandler.a(canvas);
        drawableManager.a(canvas);
    }

    /*package local*/ class TapListener implements pm.c {

        /**
         * ignoreNextTap is set whether or not the callback handled the tap, so the page-level tap
         * for the same gesture is always skipped.
         */
        @Override
        public boolean a(pm touchHandler, AnnotationModel annotation, MotionEvent event,
                         PointF viewPoint, PointF documentPoint) {
            ignoreNextTap = true;
            return ((PageLayout.d) callback).a(PageView.this, event, viewPoint, annotation);
        }
    }

    /*package local*/ class LongPressListener implements pm.d {

        @Override
        public boolean a(pm touchHandler, AnnotationModel annotation, MotionEvent event,
                         PointF viewPoint, PointF documentPoint) {
            // Unlike taps, the page-level long press is suppressed only when the callback reports
            // it handled the annotation long press.
            final boolean handled = ((PageLayout.d) callback).b(PageView.this, event, viewPoint, annotation);
            ignoreNextLongPress = handled;
            return handled;
        }
    }

    class SingleTapGestureHandler extends bn {

        @Override
        public boolean d(final MotionEvent event) {
            if (ignoreNextTap) {
                // The flag is consumed on a single tap, so only the next page-level tap is
                // skipped.
                ignoreNextTap = false;
                return false;
            }
            if (!uf.b(PageView.this, event)) {
                return false;
            }

            PointF viewPoint = new PointF(event.getX(), event.getY());
            Matrix pdfToPageViewTransformation = getPdfToPageViewTransformation();
            // viewPoint is transformed in place by pg.b with the PDF-to-page-view matrix before it
            // is handed on.
            pg.b(viewPoint, pdfToPageViewTransformation);

            // A null annotation tells the callback that the tap was on the page and not on an
            // annotation.
            return ((PageLayout.d) callback).a(PageView.this, event, viewPoint, null);
        }

        @Override
        public boolean h(final MotionEvent event) {
            return true;
        }
    }

    class LongPressGestureHandler extends bn {

        @Override
        public boolean onLongPress(final MotionEvent event) {
            if (ignoreNextLongPress) {
                ignoreNextLongPress = false;
                return false;
            }
            if (!uf.b(PageView.this, event)) {
                return false;
            }

            PointF viewPoint = new PointF(event.getX(), event.getY());
            Matrix pdfToPageViewTransformation = getPdfToPageViewTransformation();
            pg.b(viewPoint, pdfToPageViewTransformation);

            // Same flow as the single tap handler, but through the callback's long press method b.
            return ((PageLayout.d) callback).b(PageView.this, event, viewPoint, null);
        }

        @Override
        public boolean f(final MotionEvent event) {
            return true;
        }
    }

    @Override
    public boolean performClick() {
        ((PageLayout.d) callback).a(this, null, null, null);
        return true;
    }
    //endregion

    //region Recyclable implementation
    @Override
    public void recycle() {
        pageModel = null;
        // Listeners added with addListener are dropped, but the callback is put back so a reused
        // view still reports render state.
        synchronized (listeners) {
            listeners.clear();
            listeners.add(callback);
        }
        lowResRenderer.recycle();
        detailRenderer.recycle();
        touchHandler.recycle();
        drawableManager.recycle();
    }
    //endregion

    //region View redraws
    public void requestRender(final boolean ignoreVisibility) {
        // Unless ignoreVisibility is set, a render is queued only when View.getLocalVisibleRect
        // reports that some part of this view is on screen.
        if (ignoreVisibility || getLocalVisibleRect(new Rect())) {
            renderSubject.a(ONE);
        }
    }

    public void fillPdfToViewMatrix(Matrix matrix) {
        parentView.getPdfToViewTransformation(matrix);
    }

    public RectF getRectAtPoint(int x, int y) {
        if (pageModel == null) {
            // Without a page model, returns an empty rect rather than null.
            return new RectF();
        }
        final Matrix pdfToViewTransformation = getPdfToPageViewTransformation();
        PointF pos = new PointF(x, y);
        pg.b(pos, pdfToViewTransformation);
        // Tolerance from uf.a(getContext(), 4), used for the lookup and then for padding the
        // result.
        final int eps = uf.a(getContext(), 4);
        RectF rectAtPointOnScreen = pageModel.b().a(pageModel.c(), pos, eps);
        if (rectAtPointOnScreen != null) {
            // The page's rect is mapped with the PDF-to-view matrix and grown by eps on each side,
            // so with eps 8 a 100-wide rect becomes 116 wide; a null lookup result is returned as
            // is.
            pdfToViewTransformation.mapRect(rectAtPointOnScreen);
            rectAtPointOnScreen.inset(-eps, -eps);
        }
        return rectAtPointOnScreen;
    }
    //endregion

    //region Render state
    public boolean isPageVisible() {
        return parentView.isPageVisibleToUser();
    }

    public boolean isLowResReady() {
        return lowResRenderer.a();
    }

    public boolean isDetailReady() {
        return detailRenderer.a();
    }

    public void dispatchRenderQuality(RenderQuality eventSource) {
        notifyListeners(eventSource);
    }

    public void addListener(RenderStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(RenderStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(RenderQuality eventSource) {
        synchronized (listeners) {
            // Iterating a copy lets a listener call addListener or removeListener during its
            // callback without a ConcurrentModificationException; the lock is reentrant, so such
            // calls from the same thread do not block.
            final List<RenderStateListener> listenersCopy = new ArrayList<>(listeners);
            for (RenderStateListener listener : listenersCopy) {
                listener.onRenderStateChanged(this, eventSource);
            }
        }
    }

    //endregion

    //region Zoom
    public void setDetailEnabled(boolean enabled) {
        // The touch handler and drawable manager are refreshed right after the detail renderer
        // changes state.
        detailRenderer.b(enabled);
        touchHandler.b();
        drawableManager.a();
    }
    //endregion

    public Matrix getPdfToPageViewTransformation() {
        return parentView.getPdfToViewTransformation(null);
    }

    public PageLayout getParentView() {
        return parentView;
    }

    @Override
    public void onAnnotationCreated(AnnotationModel annotation) {
    }

    @Override
    public void onAnnotationUpdated(AnnotationModel annotation) {
        // Of the annotation events, only updates are acted on here; creation, removal and z-order
        // changes are ignored.
        touchHandler.onAnnotationUpdated(annotation);
    }

    @Override
    public void onAnnotationRemoved(AnnotationModel annotation) {
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, List<AnnotationModel> oldOrder, List<AnnotationModel> newOrder) {
    }

    //region callback

    public interface PageCallback extends RenderStateListener {
        // Combined callback handed to the page view.
    }

    /**
     * Every gesture path casts this to PageLayout.d, so a callback that does not also implement it
     * fails with ClassCastException on the first tap.
     */
    private final PageCallback callback;
    private final PageLayout parentView;

    //endregion

    public void setDrawableProviders(List<DrawableProvider> providers) {
        drawableManager.a(providers);
    }

    public void setRedactionAnnotationPreviewEnabled(boolean previewEnabled) {
        detailRenderer.a(previewEnabled);
        // The detail and low-res renderers are switched together, so both layers show the same
        // redaction preview state.
        lowResRenderer.a(previewEnabled);
    }

    //region Drawable callback
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Counting the manager's drawables as this view's own lets their invalidations and
        // scheduled updates redraw this view.
        return drawableManager.a(who) || super.verifyDrawable(who);
    }

    //endregion

    public static abstract class PageRendererBase implements dh {
        public PageLayout.e pageModel;
        public final PageView owner;

        public PageRendererBase(PageView pageView) {
            this.owner = pageView;
        }

        public void setPageModel(PageLayout.e pageModel) {
            this.pageModel = pageModel;
        }

        @Override
        public void recycle() {
            pageModel = null;
        }
    }
}
