/*
 * Builds and manages a fragment's document area. createContentView makes a container FrameLayout
 * holding a loading view and, if one is set, a placeholder image. inflateDocumentView inflates a
 * DocumentView, initializes it on a worker scheduler, and attaches it on the main thread. The
 * view's first global layout stores a ContainerState in containerStates; subscribe and the
 * password and overlay setters run their work against that state through the holder. While
 * documentView is null, most getters return a fallback such as -1, null, an empty list or 1.0.
 * reset disposes pending work and clears the views and holder so a new cycle can begin.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.FormEditor;
import com.pspdfkit.framework.views.page.LoadingView;
import com.pspdfkit.framework.views.page.PageEditor;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;
import com.prirero.copaa17.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o.SubcomposeLayoutKt$SubcomposeLayout$3;
import o._findSymbol2;
import o.calloc;
import o.getContentType;
import o.getKeyType;
import o.hasAsValue;
import o.isArrayType;
import o.isContainerType;
import o.isThrowable;
import o.nulls;
import o.onCreateOptionsMenu;
import o.setCurrentItem;
import o.setItemPrefetchEnabled;
import o.withMerge;

public final class DocumentViewManager {
    /**
     * Supplies the Context, the PdfConfiguration and the document and scroll listener roles given
     * to the DocumentView.
     */
    private final PdfFragment fragment;

    /**
     * Passed unchanged to DocumentView.initialize during inflateDocumentView.
     */
    private DocumentSession documentSession;

    private AnnotationCallbacks documentSource;

    /**
     * Receives a ContainerState only after the document view's first global layout; reset resets
     * it and then swaps in a new holder.
     */
    LazyValueHolder<DocumentViewManager.ContainerState> containerStates = new LazyValueHolder<>();

    /**
     * Assigned only on the main-thread completion of inflateDocumentView, and only when the
     * container was not replaced meanwhile; null before that and after reset.
     */
    DocumentView documentView;

    /**
     * Created by createContentView and cleared by reset; inflateDocumentView compares against it
     * to detect a container that changed during initialization.
     */
    private FrameLayout containerLayout;

    private LoadingView loadingView;

    /**
     * Created on first use by setPlaceholderDrawable once a container exists.
     */
    private ImageView backgroundImageView;

    /**
     * Either injected through setAnnotationViewsFactory or created on first use by
     * getAnnotationViewsFactory.
     */
    private AnnotationRendererRegistry annotationViewsFactory;

    /**
     * Kept here so a factory created or injected later still receives the current strategy.
     */
    private AnnotationOverlayRenderStrategy renderStrategy;

    /**
     * Kept even without a container, so createContentView can apply a placeholder that was set
     * earlier.
     */
    private Drawable placeholder;

    /**
     * -1 marks "no color set", and getBackgroundColor then reads a resource color instead.
     */
    private int backgroundColor = -1;

    /**
     * Set by the first visible-pages-rendered callback and cleared by reset.
     */
    private boolean visiblePagesRendered;

    /**
     * Kept so releaseDocumentView can detach a layout listener that has not fired yet.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private ContextHelper contextHelper;

    /**
     * Non-null while an initialization is in flight, and inflateDocumentView will not start a
     * second one while it is set; the doFinally step clears it.
     */
    private isArrayType loadingDisposable;

    /**
     * Scheduler created for each initialization and shut down by either completion handler or by
     * reset.
     */
    private PriorityScheduler worker;

    private final nulls viewContext;

    /**
     * Only stores collaborators; no views exist until createContentView and inflateDocumentView
     * run.
     */
    public DocumentViewManager(PdfFragment fragment, AnnotationCallbacks documentSource, DocumentSession documentSession, nulls viewContext) {
        this.fragment = fragment;
        this.documentSource = documentSource;
        this.documentSession = documentSession;
        this.viewContext = viewContext;
    }

    /**
     * Uses the instance lock because initialization calls this from the worker thread. Concurrent
     * callers therefore share one factory, which receives the current render strategy when it is
     * created.
     */
    private AnnotationRendererRegistry getAnnotationViewsFactory() {
        synchronized(this) {
            if (this.annotationViewsFactory == null) {
                this.annotationViewsFactory = new AnnotationViewManager(this.fragment.requireContext(), this.fragment, this.fragment.getConfiguration());
                ((AnnotationViewManager) this.annotationViewsFactory).setRenderStrategy(this.renderStrategy);
            }

            return this.annotationViewsFactory;
        }
    }

    /**
     * Does nothing for null. It removes a pending layout listener so the listener cannot later
     * publish a ContainerState for a discarded view.
     */
    private void releaseDocumentView(DocumentView view) {
        if (view != null) {
            view.releaseDocument();
            view.recycleViews();
            view.clearListeners();
            if (this.layoutListener != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
                this.layoutListener = null;
            }
        }

    }

    public final int findPageIndex(int pageIndex) {
        return this.documentView == null ? -1 : this.documentView.findPageIndex(pageIndex);
    }

    public final int getBackgroundColor() {
        // Example: with no color set (-1), the color is read from a resource through the
        // fragment's context; after setBackgroundColor applies a color, that color is returned.
        return this.backgroundColor == -1 ? SubcomposeLayoutKt$SubcomposeLayout$3.write(this.fragment.requireContext(), 2131099936) : this.backgroundColor;
    }

    public final double getLoadingProgress() {
        // With no loading view, reports 1.0, meaning fully loaded.
        return this.loadingView != null ? this.loadingView.getLoadingProgress() : 1.0D;
    }

    public final DocumentView getDocumentView() {
        // Never starts inflation, so this returns null until inflateDocumentView has attached a
        // view.
        return this.getOrCreateDocumentView(false);
    }

    public final getKeyType<DocumentView> getDocumentViewObservable() {
        // If the state is already present, its view is wrapped directly; otherwise the holder's
        // pending single is mapped to the state's document view.
        ContainerState state = this.containerStates.getLazyObject();
        if (state != null) {
            return getKeyType.read(state.documentView);
        }
        // Maps the pending container state to its document view, applying the assembly hook.
        getKeyType<ContainerState> states = this.containerStates.asSingle();
        isThrowable mapper = (isThrowable<ContainerState, DocumentView>) it -> it.documentView;
        calloc.RemoteActionCompatParcelizer(mapper, "mapper is null");
        getKeyType mapped = new hasAsValue<>(states, mapper);
        isThrowable onAssembly = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        return onAssembly != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(onAssembly, mapped)
                : mapped;
    }

    public final List<MediaContentState> getMediaContentStates() {
        return (List)(this.documentView != null ? this.documentView.getMediaContentStates() : new ArrayList());
    }

    public final int getPage() {
        return this.documentView == null ? -1 : this.documentView.getPage();
    }

    /**
     * Reads the state through the holder's single, then creates the password view on it if none
     * exists.
     */
    public final withMerge getPasswordView() {
        return ((ContainerState)this.containerStates.asSingle().write()).getOrCreatePasswordView();
    }

    public final List<setItemPrefetchEnabled> getSelectedAnnotations() {
        return this.documentView != null ? this.documentView.getSelectedAnnotations() : Collections.emptyList();
    }

    public final setCurrentItem getSelectedFormElement() {
        return this.documentView != null ? this.documentView.getSelectedFormElement() : null;
    }

    public final TextSelection getTextSelection() {
        return this.documentView == null ? null : this.documentView.getTextSelection();
    }

    public final AbstractPageController.ViewState getViewState() {
        return this.documentView == null ? null : this.documentView.getViewState();
    }

    public final List<Integer> getVisiblePages() {
        return (List)(this.documentView != null ? this.documentView.getVisiblePages() : new ArrayList<Integer>());
    }

    public final boolean isDocumentViewReady() {
        return this.containerStates.isLoaded();
    }

    public final void removeLoadingView() {
        // Runs through subscribe, so it acts against a published container state. Before hiding
        // the loading view, it detaches the parent ViewGroup's children through the helper and
        // tells the loading view the document has loaded.
        this.subscribe((FrameLayout container, DocumentView doc) -> {
            if (this.loadingView != null) {
                onCreateOptionsMenu.IconCompatParcelizer((ViewGroup)this.loadingView.getParent());
                this.loadingView.onDocumentLoaded();
                this.setLoadingViewVisible(false);
            }
        });
    }

    public final boolean isOverlayVisible() {
        // requireLazyObject is reached only after isLoaded is true, so this returns false before
        // any state exists.
        return !this.containerStates.isLoaded() ? false : this.containerStates.requireLazyObject().isOverlayVisible();
    }

    public final boolean isDocumentInactive() {
        // A missing view counts as inactive.
        return this.documentView == null || this.documentView.isDocumentInactive();
    }

    public final boolean isVisiblePagesRendered() {
        return this.visiblePagesRendered;
    }

    public final boolean isPasswordVisible() {
        return this.containerStates.isLoaded() && this.containerStates.requireLazyObject().isPasswordVisible();
    }

    public final boolean isZooming() {
        return this.documentView != null && this.documentView.isZooming();
    }

    public final boolean isScrolling() {
        return this.documentView != null && this.documentView.isScrolling();
    }

    public final void inflateDocumentView() {
        // The whole body runs on the render queue. The guard skips the work if a view already
        // exists, no container has been created, an initialization is pending, or the fragment has
        // no context.
        RenderQueueService.getRenderQueue().execute(() -> {
            FrameLayout container = this.containerLayout;
            Context context = this.fragment.getContext();
            if (this.documentView == null && container != null && this.loadingDisposable == null && context != null) {
                // Inflated without attaching to the container; it is added only after
                // initialization succeeds.
                DocumentView view = (DocumentView) LayoutInflater.from(context).inflate(2131624260, container, false);
                // A dedicated scheduler runs the initialize call off the render queue; both
                // completion handlers shut it down.
                this.worker = RenderQueueService.getRenderQueue().createScheduler("pspdfkit-fragment-initialization", 1);
                _findSymbol2 initialization = _findSymbol2.read(() -> {
                    view.initialize(this.fragment, this.documentSource, this.documentSession, this.getAnnotationViewsFactory(), this.viewContext, this.getContextHelper(context));
                    view.setDocumentListener(this.fragment);
                    view.setDocumentScrollListener(this.fragment);
                    LayoutUtils.addOnGlobalLayoutListener(view, this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The state is published only if the container is unchanged since
                            // inflation, for example when reset has not run in between.
                            if (container == DocumentViewManager.this.containerLayout) {
                                DocumentViewManager.this.containerStates.setValue(new ContainerState(container, view));
                            }
                            // The field is cleared only if it still refers to this listener, so a
                            // listener registered by a later initialization is kept.
                            if (DocumentViewManager.this.layoutListener == this) {
                                DocumentViewManager.this.layoutListener = null;
                            }
                        }
                    });
                    // The first user interaction hides the loading view, then unregisters the
                    // callback so it fires once.
                    view.setOnDocumentInteractionListener(() -> {
                        this.setLoadingViewVisible(false);
                        view.setOnDocumentInteractionListener(null);
                    });
                    // On the first rendering of the visible pages, this sets the flag. On the next
                    // animation frame it hides the loading view and drops the placeholder, and it
                    // also unregisters itself.
                    view.setOnVisiblePagesRenderedListener(() -> {
                        this.visiblePagesRendered = true;
                        view.postOnAnimation(() -> {
                            this.setLoadingViewVisible(false);
                            this.setPlaceholderDrawable(null);
                        });
                        view.setOnVisiblePagesRenderedListener(null);
                    });
                });
                // The chain runs initialization on the worker scheduler, delivers the result on
                // the Android main thread, then clears loadingDisposable. Whenever the static hook
                // field is non-null, each step is passed through read with it.
                getContentType workerScheduler = this.worker.createWorkerScheduler(5);
                calloc.RemoteActionCompatParcelizer(workerScheduler, "scheduler is null");
                _findSymbol2 subscribedOn = new CompletableSubscribeOn(initialization, workerScheduler);
                isThrowable onAssembly = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
                _findSymbol2 subscribedOnAssembled = onAssembly != null
                        ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(onAssembly, subscribedOn)
                        : subscribedOn;
                getContentType mainScheduler = AndroidSchedulers.mainThread();
                calloc.RemoteActionCompatParcelizer(mainScheduler, "scheduler is null");
                _findSymbol2 observedOn = new CompletableObserveOn(subscribedOnAssembled, mainScheduler);
                isThrowable observeOnAssembly = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
                _findSymbol2 observedOnAssembled = observeOnAssembly != null
                        ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(observeOnAssembly, observedOn)
                        : observedOn;
                // doFinally clears the in-flight guard after success, error or disposal, which
                // lets a later inflateDocumentView call start again.
                isContainerType onFinally = () -> this.loadingDisposable = null;
                calloc.RemoteActionCompatParcelizer(onFinally, "onFinally is null");
                _findSymbol2 withFinally = new CompletableDoFinally(observedOnAssembled, onFinally);
                isThrowable finallyAssembly = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
                this.loadingDisposable = (finallyAssembly != null
                        ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(finallyAssembly, withFinally)
                        : withFinally).IconCompatParcelizer(() -> {
                    // If the container was swapped while initialization ran, the new view is
                    // released instead of being attached.
                    if (this.containerLayout != container) {
                        this.releaseDocumentView(view);
                    } else {
                        this.documentView = view;
                        // Index 0 places the document view beneath the loading view and
                        // placeholder image added by createContentView.
                        container.addView(view, 0);
                    }

                    PriorityScheduler worker = this.worker;
                    if (worker != null) {
                        worker.shutdown();
                        this.worker = null;
                    }
                }, error -> {
                    // On error the view is never attached, so documentView stays null and the
                    // getters keep returning their fallbacks.
                    PdfLog.e("PSPDFKit.PdfView", error, "Can't initialize fragment contents");
                    PriorityScheduler worker = this.worker;
                    if (worker != null) {
                        worker.shutdown();
                        this.worker = null;
                    }
                });
            }
        });
    }

    public final void setupProgressBar() {
        // Does nothing before createContentView has created the loading view.
        if (this.loadingView != null) {
            this.loadingView.createProgressBar();
            View progressBar = this.loadingView.getProgressBar();
            if (progressBar != null) {
                progressBar.setId(R.id.pspdf__fragment_progressbar);
            }
        }

    }

    private PageLayout getPageLayout(int pageIndex) {
        // Gives null for a negative index, a missing view, or a view with no document yet.
        if (pageIndex < 0) {
            return null;
        } else if (this.documentView != null && this.documentView.getDocument() != null) {
            return this.documentView.getPageLayout(pageIndex);
        } else {
            return null;
        }
    }

    public final FrameLayout createContentView(LayoutInflater inflater) {
        // The container fills its parent. Child order: the loading view is added here, the
        // placeholder image is added after it, and the document view is later inserted at index 0.
        this.containerLayout = new FrameLayout(inflater.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        this.containerLayout.setLayoutParams(params);
        ViewGroup container = this.containerLayout;
        PdfConfiguration configuration = this.fragment.getConfiguration();
        Integer backgroundResId = configuration.MediaBrowserCompat$MediaItem();
        Context context = inflater.getContext();
        int themeColor = Preconditions.getThemeColor(inflater.getContext());
        boolean configurationFlag = configuration.onCreate();
        this.loadingView = new LoadingView(context, backgroundResId, themeColor, configurationFlag, configuration.removeOnContextAvailableListener());
        this.loadingView.setId(R.id.pspdf__fragment_loading_view);
        this.loadingView.getThrobber().setId(R.id.pspdf__fragment_throbber);
        // With no background resource configured, the loading view starts hidden.
        if (backgroundResId == null) {
            this.loadingView.setVisibility(8);
        }
        container.addView(this.loadingView, -1, -1);
        // Reapplies a placeholder that was set before this container existed.
        Drawable placeholder = this.placeholder;
        if (placeholder != null) {
            this.setPlaceholderDrawable(placeholder);
        }
        return this.containerLayout;
    }

    public final AnnotationToolVariant getActiveAnnotationToolVariant() {
        return this.documentView == null ? null : this.documentView.getActiveAnnotationToolVariant();
    }

    public final void setBackgroundColor(final int color) {
        // Deferred until a container state is published. The color is stored only once applied, so
        // getBackgroundColor returns the resource color until then.
        this.subscribe((FrameLayout container, DocumentView doc) -> {
            if (this.containerLayout != null) {
                this.containerLayout.setBackgroundColor(color);
                this.backgroundColor = color;
            }
        });
    }

    public final void setZoomingEnabled(final boolean enabled) {
        this.subscribe((FrameLayout container, DocumentView doc) -> {
            // Deferred through subscribe until the document view is published.
            doc.setZoomingEnabled(enabled);
        });
    }

    public final void setPasswordViewVisible(final boolean visible) {
        // Skips the work when the view is already in the requested state.
        if (this.isPasswordVisible() != visible) {
            this.containerStates.subscribe(state -> {
                if (this.containerLayout != null) {
                    View view = state.getOrCreatePasswordView();
                    if (visible) {
                        // Adding only when there is no parent avoids Android's error for adding a
                        // view that already has one.
                        if (view.getParent() == null) {
                            this.containerLayout.addView(view);
                        }

                        view.setVisibility(0);
                    } else {
                        // The keyboard is hidden before the password view leaves the hierarchy.
                        KeyboardUtils.hideKeyboard(view);
                        this.containerLayout.removeView(view);
                        view.setVisibility(8);
                    }
                }
            });
        }

    }

    public final void setScrollingEnabled(final boolean enabled) {
        this.subscribe((FrameLayout container, DocumentView doc) -> {
            doc.setScrollingEnabled(enabled);
        });
    }

    public final AnnotationTool getActiveAnnotationTool() {
        return this.documentView == null ? null : this.documentView.getActiveAnnotationTool();
    }

    public final void setLoadingViewVisible(final boolean visible) {
        if (this.loadingView != null) {
            // Showing also requires canShow, so a request to show can still leave the view hidden.
            this.loadingView.setVisibility(visible && this.loadingView.canShow() ? 0 : 8);
        }

    }

    public final PageEditor getPageEditor(int pageIndex) {
        // Returns null whenever getPageLayout finds no layout for the index.
        PageLayout pageLayout = this.getPageLayout(pageIndex);
        return pageLayout == null ? null : pageLayout.getPageEditor();
    }

    public final void reset() {
        // Pending initialization is disposed first so its completion callback cannot attach a
        // view. The worker is then given up to 5000 ms to stop before the view is released.
        Preconditions.dispose(this.loadingDisposable);
        this.loadingDisposable = null;
        if (this.worker != null) {
            this.worker.shutdownAndAwait(5000L);
            this.worker = null;
        }

        this.containerStates.reset();
        this.releaseDocumentView(this.documentView);
        this.documentView = null;
        this.annotationViewsFactory = null;
        if (this.containerLayout != null) {
            this.containerLayout.removeAllViews();
            this.containerLayout = null;
        }

        // A fresh holder replaces the reset one for the next cycle.
        this.containerStates = new LazyValueHolder<>();
        this.loadingView = null;
        this.backgroundImageView = null;
        this.visiblePagesRendered = false;
    }

    public final FormEditor getFormEditor(int pageIndex) {
        PageLayout pageLayout = this.getPageLayout(pageIndex);
        return pageLayout == null ? null : pageLayout.getFormEditor();
    }

    public final void setOverlayViewVisible(final boolean visible) {
        if (this.isOverlayVisible() != visible) {
            this.containerStates.subscribe(state -> {
                if (this.containerLayout != null) {
                    View view = state.getOrCreateOverlayView();
                    if (visible) {
                        if (view.getParent() == null) {
                            this.containerLayout.addView(view);
                        }

                        view.setVisibility(0);
                    } else {
                        this.containerLayout.removeView(view);
                        view.setVisibility(8);
                    }
                }
            });
        }

    }

    /**
     * The first context passed wins; later calls return the cached helper whatever context they
     * pass.
     */
    public final ContextHelper getContextHelper(Context context) {
        if (this.contextHelper == null) {
            this.contextHelper = new ContextHelper(context);
        }

        return this.contextHelper;
    }

    /**
     * With populated true, this only schedules inflation. That work runs later, so the first call
     * still returns null.
     */
    public final DocumentView getOrCreateDocumentView(boolean populated) {
        synchronized(this) {
            if (this.documentView == null && populated) {
                this.inflateDocumentView();
            }

            return this.documentView;
        }
    }

    public final void subscribe(DocumentViewAction action) {
        this.subscribe(action, false);
    }

    /**
     * Adapts the action to the state's container and view; backP is handed to subscribeWithReplay
     * unchanged.
     */
    public final void subscribe(final DocumentViewAction action, boolean backP) {
        this.containerStates.subscribeWithReplay(state -> action.apply(state.container, state.documentView), backP);
    }

    public final void setLoadingProgress(double progress) {
        if (this.loadingView != null) {
            this.loadingView.setLoadingProgress(progress);
        }

    }

    public final void setPasswordView(withMerge view) {
        ((ContainerState)this.containerStates.asSingle().write()).passwordView = view;
    }

    public final float getPageZoom(int pageIndex) {
        // Returns 1.0 when no view exists.
        return this.documentView == null ? 1.0F : this.documentView.getZoomScale(pageIndex);
    }

    public final Matrix getPageMatrix(int pageIndex, Matrix outMatrix) {
        // Returns null rather than filling outMatrix when no view exists.
        return this.documentView != null ? this.documentView.getPageMatrix(pageIndex, outMatrix) : null;
    }

    public final boolean isRectVisibleOnPage(RectF pageRect, int pageIndex) {
        return this.documentView != null && this.documentView.isRectVisibleOnPage(pageRect, pageIndex);
    }

    public final boolean isDocumentLoaded() {
        return this.documentView != null && this.documentView.isDocumentLoaded();
    }

    public final void setMediaContentStates(List<MediaContentState> mediaContentStates) {
        if (this.documentView != null) {
            this.documentView.setMediaContentStates(mediaContentStates);
        }

    }

    /**
     * Stored even without a container. The ImageView is created once to fill the container and is
     * shown only while the drawable is non-null.
     */
    public final void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholder = placeholderDrawable;
        if (this.containerLayout != null) {
            if (this.backgroundImageView == null) {
                this.backgroundImageView = new ImageView(this.fragment.requireContext());
                this.containerLayout.addView(this.backgroundImageView, -1, -1);
            }

            this.backgroundImageView.setVisibility(placeholderDrawable != null ? 0 : 8);
            this.backgroundImageView.setImageDrawable(placeholderDrawable);
        }

    }

    public final void setAnnotationViewsFactory(AnnotationRendererRegistry annotationViewsFactory) {
        synchronized(this) {
            // The check is against an assigned documentView, so once initialization has attached a
            // view, injection throws IllegalStateException.
            Preconditions.requireArgumentNotNull(annotationViewsFactory, "annotationViewsFactory");
            if (this.documentView != null) {
                throw new IllegalStateException("Custom annotation views factory must be injected before calling createViews()");
            } else {
                this.annotationViewsFactory = annotationViewsFactory;
                ((AnnotationViewManager) annotationViewsFactory).setRenderStrategy(this.renderStrategy);
            }
        }
    }

    public final void setRenderStrategy(AnnotationOverlayRenderStrategy overlayRendering) {
        synchronized(this) {
            // Also pushed to an existing factory, so the strategy takes effect whether it is set
            // before or after the factory is created.
            this.renderStrategy = overlayRendering;
            AnnotationRendererRegistry factory = this.annotationViewsFactory;
            if (factory != null) {
                ((AnnotationViewManager) factory).setRenderStrategy(overlayRendering);
            }

        }
    }

    /**
     * Pairs a container with the document view laid out in it. It also owns the password and
     * overlay views, which are created hidden on first request.
     */
    static class ContainerState {
        final FrameLayout container;
        final DocumentView documentView;
        private withMerge passwordView;
        private View overlayView;

        ContainerState(FrameLayout container, DocumentView documentView) {
            this.container = container;
            this.documentView = documentView;
        }

        withMerge getOrCreatePasswordView() {
            if (this.passwordView == null) {
                this.passwordView = new withMerge(this.container.getContext());
                this.passwordView.setId(R.id.pspdf__fragment_password_view);
                // Wraps its content and is centered in the container; it stays hidden until
                // setPasswordViewVisible shows it.
                this.passwordView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
                this.passwordView.setVisibility(8);
            }

            return this.passwordView;
        }

        boolean isOverlayVisible() {
            // Visible means created and currently VISIBLE; a view never created counts as hidden.
            return this.overlayView != null && this.overlayView.getVisibility() == 0;
        }

        boolean isPasswordVisible() {
            return this.passwordView != null && this.passwordView.getVisibility() == 0;
        }

        View getOrCreateOverlayView() {
            if (this.overlayView == null) {
                // Inflated without attaching; setOverlayViewVisible adds it to the container when
                // shown.
                this.overlayView = LayoutInflater.from(this.container.getContext()).inflate(2131624295, this.container, false);
                this.overlayView.setVisibility(8);
            }

            return this.overlayView;
        }
    }

    /**
     * Callback run against the published container and document view through subscribe.
     */
    public interface DocumentViewAction {
        void apply(FrameLayout container, DocumentView documentView);
    }
}
