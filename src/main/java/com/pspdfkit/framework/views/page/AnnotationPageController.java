/*
 * Keeps one PDF page's annotation overlay in step with the page render. It decides which
 * annotations the AnnotationOverlayLayout shows and adds those to the bound page state's exclusion
 * lists, removing the rest. bind attaches the layer and starts an annotation load whose updater
 * syncs exclusions and hands the visible list to the layer. Selection, the USER and INTERNAL
 * sources, and view creation and release each edit those lists, then call refreshRendering, which
 * chains the layer render, a page sync and a page re-render before running the callback. bind must
 * come first, since getState throws until a state is bound; recycle disposes subscriptions and
 * resets everything for reuse.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationFilters;
import com.pspdfkit.framework.AnnotationTypeSets;
import com.pspdfkit.framework.AnnotationUtils;
import com.pspdfkit.framework.AnnotationView;
import com.pspdfkit.framework.AnnotationViewFactory;
import com.pspdfkit.framework.ConfigurationUtils;
import com.pspdfkit.framework.DefaultAnnotationViewFactory;
import com.pspdfkit.framework.FrameworkServices;
import com.pspdfkit.framework.Recyclable;
import com.pspdfkit.framework.StaticAnnotationView;
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.internal.operators.completable.CompletableDoFinally;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import model.Annotation;
import o.MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver;
import o._findSymbol2;
import o.calloc;
import o.getContentType;
import o.getFactoryMethodsWithMode;
import o.getKeyType;
import o.hasAsKey;
import o.hasRawClass;
import o.isArrayType;
import o.isContainerType;
import o.isThrowable;
import o.toCanonical;

public class AnnotationPageController implements Recyclable {

    /**
     * Overlay view holding the annotation views; created once in the constructor and re-attached
     * to pageLayout on every bind.
     */
    final AnnotationOverlayLayout annotationLayer;
    private final AnnotationViewFactory annotationFactory;
    /**
     * Annotations selected through selectAnnotation or addAnnotations; membership makes
     * isAlwaysVisible true, so syncState keeps them in the exclusion list.
     */
    private final List<Annotation> pendingAnnotations = new ArrayList<>();
    /**
     * Views handed out by getOrCreateView; each goes back to the factory through releaseView or
     * recycle.
     */
    private List<AnnotationView> annotationViews = new ArrayList<>();
    private AnnotationRenderListener renderListener;
    private PageLayout.PageLayoutState pageState;
    private final PageLayout pageLayout;
    /**
     * Starts as DEFAULT_ENABLED_TYPES, is replaced by setAllowedTypes and reset by recycle;
     * isTypeEnabled reads it.
     */
    private final EnumSet<AnnotationType> enabledTypes = EnumSet.noneOf(AnnotationType.class);
    /**
     * One list per source, created lazily by getSourceAnnotations; isVisible counts membership in
     * any list as visible.
     */
    private final Map<AnnotationSource, List<Annotation>> annotationsBySource = new HashMap<>();
    /**
     * Filled by createView and reordered by getOrCreateView; isVisible returns false for members,
     * and subscribeToAnnotations stops excluding a type that has a member here.
     */
    private final List<Annotation> visibleAnnotations = new ArrayList<>();
    /**
     * Overlay types taken from the configuration and never changed; annotations of these types
     * count as always shown and the types are always excluded.
     */
    private final EnumSet<AnnotationType> allowedTypes;
    /**
     * Load started by the latest subscribeToAnnotations; refreshAnnotation restarts the load
     * instead of updating while this is not disposed.
     */
    private isArrayType annotationSubscription;
    /**
     * Every subscription started here is registered in this container; recycle calls read() on it
     * before clearing the lists.
     */
    private final hasRawClass disposables = new hasRawClass();
    /**
     * False until show() or createView meets an enabled type; several calls pass its inverse as
     * the layer's force-remove or refresh flag.
     */
    private boolean pageVisible = false;
    /**
     * Annotations queued by refreshAnnotation for the delayed render; the render's completion
     * callback clears the list.
     */
    private final List<Annotation> renderingAnnotations = new ArrayList<>();
    /**
     * Kept so the next refreshAnnotation can dispose a render that has not fired yet.
     */
    private isArrayType renderSubscription;
    /**
     * Set when selection changes for an annotation that isVisible rejects; applyAnnotations then
     * requests a page refresh, and the finally stage of that refresh resets the flag.
     */
    private boolean pendingUpdate;

    /**
     * Keys of annotationsBySource: USER is replaced as a whole by setUserAnnotations, INTERNAL
     * gains entries through updateAnnotation and loses them through showAnnotation.
     */
    enum AnnotationSource {
        USER,
        INTERNAL
    }

    /**
     * Run after a render chain built by refreshRendering completes, following the layer's
     * onRenderingFinished.
     */
    public interface RenderingCallback {
        void onComplete();
    }

    /**
     * Package-private; the page state is bound later, so any call that reaches getState before
     * bind throws IllegalStateException.
     */
    AnnotationPageController(PageLayout pageLayout, PdfConfiguration configuration, AnnotationViewFactory annotationFactory) {
        this.pageLayout = pageLayout;
        this.allowedTypes = ConfigurationUtils.getOverlayAnnotationTypes(configuration);
        this.annotationFactory = annotationFactory;
        this.enabledTypes.addAll(AnnotationFilters.DEFAULT_ENABLED_TYPES);
        this.annotationLayer = new AnnotationOverlayLayout(pageLayout, this);
    }

    private void renderAsync(List<? extends Annotation> annotations, RenderingCallback onRenderingFinished) {
        // No seeding, no renderability check and an explicit page refresh; refreshAnnotation uses
        // this for its batched render.
        applyAnnotations(annotations, false, false, true, onRenderingFinished);
    }

    /**
     * True for configured overlay types or selected annotations, whatever their bounds or enabled
     * state.
     */
    private boolean isAlwaysVisible(Annotation annotation) {
        return allowedTypes.contains(annotation.getType()) || pendingAnnotations.contains(annotation);
    }

    /**
     * Makes the state's exclusion list match the overlay: an annotation is excluded if and only if
     * isAlwaysVisible or isVisible holds. It returns true only when the list changed, so callers
     * re-render only then. For example, a selected annotation that is not yet excluded is added
     * and true is returned; a second call returns false.
     */
    private boolean syncState(Annotation annotation) {
        final PageLayout.PageLayoutState pageState = getState();
        boolean updatedState = false;
        if (isAlwaysVisible(annotation) || isVisible(annotation)) {
            if (!pageState.isAnnotationExcluded(annotation)) {
                pageState.addExcludedAnnotation(annotation);
                updatedState = true;
            }
        } else {
            if (pageState.isAnnotationExcluded(annotation)) {
                pageState.removeExcludedAnnotation(annotation);
                updatedState = true;
            }
        }
        return updatedState;
    }

    void bind(PageLayout.PageLayoutState pageState, AnnotationRenderListener renderListener) {
        this.renderListener = renderListener;
        this.pageState = pageState;

        // Hidden until show() so the layer is not displayed before the first render.
        annotationLayer.setVisibility(View.INVISIBLE);
        // Android rejects adding a view that already has a parent, so a layer left attached by an
        // earlier bind is detached first.
        if (annotationLayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.annotationLayer.getParent()).removeView(this.annotationLayer);
        }
        pageLayout.addView(this.annotationLayer);
        // Needs pageState, which is why it comes after the assignment above.
        subscribeToAnnotations();
    }

    public void setUserAnnotations(List<Annotation> annotations, boolean refreshRendering) {
        final List<Annotation> currentAnnotations = getSourceAnnotations(AnnotationSource.USER);
        final List<Annotation> newAnnotations = AnnotationFilters.filterAnnotations(annotations);
        // List.equals compares elements in order, so the same annotations in another order still
        // replace the source.
        if (currentAnnotations.equals(newAnnotations)) {
            return;
        }

        if (!currentAnnotations.isEmpty()) {
            // Passing the stored list itself takes the identity branch of removeSourceAnnotations,
            // which copies and clears it.
            removeSourceAnnotations(AnnotationSource.USER, currentAnnotations, false, null);
        }
        // The layer force-removes only while the page is not shown yet; the source step renders
        // nothing, and the optional refresh below does.
        setSourceAnnotations(AnnotationSource.USER, newAnnotations, !this.pageVisible, false, null);
        if (refreshRendering) {
            refreshRendering(this.pageVisible, false, true, null);
        }
    }

    public void unselectAnnotation(Annotation annotation) {
        // Unselecting an annotation that is not selected is a no-op.
        if (!pendingAnnotations.contains(annotation)) {
            return;
        }
        pendingAnnotations.remove(annotation);
        // For an annotation isVisible rejects, the exclusion is dropped and pendingUpdate makes
        // the next applyAnnotations refresh the page; otherwise only the layer's selection is
        // updated.
        if (!isVisible(annotation)) {
            getState().removeExcludedAnnotation(annotation);
            pendingUpdate = true;
        } else {
            annotationLayer.removeSelectedAnnotation(annotation);
        }
    }

     public boolean isVisible(Annotation annotation) {
         // Checks run in this order and the first match decides. A member of visibleAnnotations
         // counts as not visible; a bounding box with zero width or height, or an overlay
         // exclusion, gives false; an enabled type or membership in any source list gives true.
         // For example, an enabled-type annotation with a 0-wide box returns false.
         if (visibleAnnotations.contains(annotation)) {
             return false;
         }

         RectF absoluteBounds = annotation.getBoundingBox(null);
         if (absoluteBounds.width() == 0 || absoluteBounds.height() == 0) {
             return false;
         }

         if (AnnotationUtils.isExcludedFromOverlay(annotation)) {
             return false;
         }

         if (isTypeEnabled(annotation.getType())) {
             return true;
         }

        for (List<Annotation> group : annotationsBySource.values()) {
            if (group != null && group.contains(annotation)) {
                return true;
            }
        }
         return false;
     }

    public boolean canShowPlaceholder(Annotation annotation) {
        return !isAlwaysVisible(annotation) && AnnotationUtils.requiresPageRendering(annotation);
    }

    void refreshAnnotation(Annotation annotation) {
        // Don't handle annotations not meant for the current page
        final int pageIndex = annotation.properties.getInteger(1, Integer.MIN_VALUE);
        if (pageIndex != getState().getPageIndex()) {
            return;
        }

        // Selected annotations that need a selection refresh go to the page editor and skip the
        // overlay update.
        if (pageLayout.getPageEditor().getSelectedAnnotations().contains(annotation) && SelectionHelper.shouldRefreshSelection(annotation)) {
            pageLayout.getPageEditor().refreshSelectedAnnotation(annotation);
            return;
        }

        if (isVisible(annotation)) {
            if (annotationSubscription != null && !annotationSubscription.isDisposed()) {
                // An annotation load is still running, so restart it instead.
                subscribeToAnnotations();
            } else {
                // Keeps the annotation excluded before the layer updates it, so the page and the
                // overlay agree.
                if (!getState().isAnnotationExcluded(annotation)) {
                    getState().addExcludedAnnotation(annotation);
                }
                // Only annotations the layer reports as updated are queued for the delayed render.
                if (annotationLayer.updateAnnotation(annotation, false)) {
                    renderingAnnotations.add(annotation);

                    // Delays rendering by 100 ms; a newer update cancels the pending one.
                    com.pspdfkit.framework.RxUtils.dispose(renderSubscription);
                    renderSubscription = null;
                    // The 100 ms wait is subscribed on the scheduler from
                    // getFactoryMethodsWithMode.read() and observed on the main thread; each stage
                    // passes through the static hook when one is set. For example, three calls
                    // within 100 ms leave three queued annotations and cause a single render.
                    _findSymbol2 timer = _findSymbol2.write(100L, TimeUnit.MILLISECONDS);
                    getContentType timerScheduler = getFactoryMethodsWithMode.read();
                    calloc.RemoteActionCompatParcelizer(timerScheduler, "scheduler is null");
                    _findSymbol2 subscribedTimer = new CompletableSubscribeOn(timer, timerScheduler);
                    isThrowable timerHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
                    _findSymbol2 hookedTimer = timerHook != null
                            ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(timerHook,
                            subscribedTimer) : subscribedTimer;
                    getContentType mainScheduler = AndroidSchedulers.mainThread();
                    calloc.RemoteActionCompatParcelizer(mainScheduler, "scheduler is null");
                    _findSymbol2 observedTimer = new CompletableObserveOn(hookedTimer, mainScheduler);
                    isThrowable observeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
                    renderSubscription = (observeHook != null
                            ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(observeHook,
                            observedTimer) : observedTimer)
                            .RemoteActionCompatParcelizer(() -> {
                                // The queue is cleared from the render callback, after rendering
                                // finishes rather than before it starts.
                                renderAsync(renderingAnnotations, renderingAnnotations::clear);
                            });
                    disposables.RemoteActionCompatParcelizer(renderSubscription);
                }
            }
        } else {
            // An annotation the overlay does not show gets a full page re-render instead.
            pageLayout.refreshRendering(null);
        }
    }

    boolean isTypeEnabled(AnnotationType type) {
        return enabledTypes.contains(type);
    }

    @Override
    public void recycle() {
        // Subscriptions are disposed before the lists are cleared. pageState and renderListener
        // are left in place for the next bind to replace.
        pageVisible = false;
        disposables.read();
        renderingAnnotations.clear();
        pendingAnnotations.clear();
        pendingUpdate = false;
        visibleAnnotations.clear();
        enabledTypes.clear();
        enabledTypes.addAll(AnnotationFilters.DEFAULT_ENABLED_TYPES);
        annotationsBySource.clear();

        annotationLayer.recycle();
        // The layer is detached, and every tracked view goes back to the factory.
        pageLayout.removeView(annotationLayer);
        for (AnnotationView view : annotationViews) {
            annotationFactory.recycleView(view);
        }
        annotationViews.clear();
    }

    private toCanonical<? super List<Annotation>> createPageUpdater() {
        // For each visible annotation whose layer view is not a StaticAnnotationView, bringToFront
        // raises that view above its siblings.
        return annotations -> {
            for (Annotation annotation : annotations) {
                if (!isVisible(annotation)) continue;

                AnnotationView annotationView = annotationLayer.findAnnotationView(annotation);
                if (annotationView == null || annotationView instanceof StaticAnnotationView) continue;

                annotationView.asView().bringToFront();
            }
        };
    }

    public AnnotationView findAnnotationView(Annotation annotation) {
        // Looks in the layer first, then matches tracked views by identity (==), not equals.
        final AnnotationView view = annotationLayer.findAnnotationView(annotation);
        if (view != null) {
            return view;
        }

        for (AnnotationView annotationOverlayView : annotationViews) {
            if (annotation == annotationOverlayView.getAnnotation()) {
                return annotationOverlayView;
            }
        }
        return null;
    }

    AnnotationView getOrCreateView(Annotation annotation) {
        // A layer view is reused only if it reports isReusable; a non-reusable one is released
        // before a platform-rendered view replaces it.
        AnnotationView view = annotationLayer.takeAnnotationView(annotation);
        if (view == null || !view.isReusable()) {
            if (view != null) {
                releaseView(view);
            }
            view = annotationFactory.createView(annotation, AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING);
        }
        if (!annotationViews.contains(view)) {
            annotationViews.add(view);
        }
        // Make sure this is the first annotation in the list.
        if (visibleAnnotations.contains(annotation)) {
            visibleAnnotations.remove(annotation);
            visibleAnnotations.add(0, annotation);
        }
        return view;
    }

    private Observable<List<Annotation>> loadAnnotationsAsync() {
        // A failed load ends as an empty stream, so no updater runs; results arrive on the main
        // thread.
        return getState().getDocument().getAnnotationProvider().getAnnotationsAsync(getState().getPageIndex())
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Filters annotations by their type. */
    public void setAllowedTypes(EnumSet<AnnotationType> allowedTypes) {
        // Compares after normalizing, so an equal set returns without reloading; otherwise the
        // enabled types are replaced and the reload recomputes the excluded types.
        allowedTypes = AnnotationFilters.normalizeTypes(allowedTypes);
        if (this.enabledTypes.equals(allowedTypes)) {
            return;
        }

        this.enabledTypes.clear();
        this.enabledTypes.addAll(allowedTypes);

        subscribeToAnnotations();
    }

    public void selectAnnotation(Annotation annotation) {
        // Mirror of unselectAnnotation: adding twice is a no-op, and an annotation isVisible
        // rejects is excluded and sets pendingUpdate.
        if (pendingAnnotations.contains(annotation)) {
            return;
        }
        pendingAnnotations.add(annotation);
        if (!isVisible(annotation)) {
            getState().addExcludedAnnotation(annotation);
            pendingUpdate = true;
        } else {
            annotationLayer.addSelectedAnnotation(annotation);
        }
    }

    private PageLayout.PageLayoutState getState() {
        // Thrown for any call before bind.
        if (pageState == null) {
            throw new IllegalStateException("State can only be accessed after the page has been bound using bindPage().");
        }
        return pageState;
    }

    public void unselectAll(List<? extends Annotation> annotations, RenderingCallback onRenderingFinished) {
        // Each annotation is unselected first, so the render below sees the updated exclusions.
        for (Annotation annotation : annotations) {
            unselectAnnotation(annotation);
        }
        applyAnnotations(annotations, false, false, true, onRenderingFinished);
    }

    public void updateAnnotation(Annotation annotation, boolean removeUnlessVisible, RenderingCallback onRenderingFinished) {
        // The layer force-removes only when removeUnlessVisible is false, and only a true
        // removeUnlessVisible refreshes rendering.
        setSourceAnnotations(AnnotationSource.INTERNAL,
                             Collections.singletonList(annotation),
                             !removeUnlessVisible,
                             removeUnlessVisible,
                             onRenderingFinished);
    }

    public void showAnnotation(Annotation annotation, RenderingCallback onRenderingFinished) {
        // Removing from INTERNAL always requests a refresh, since the refresh flag passed is true.
        removeSourceAnnotations(AnnotationSource.INTERNAL, Collections.singletonList(annotation), true, onRenderingFinished);
    }

    private void setSourceAnnotations(AnnotationSource source, List<? extends Annotation> annotations, boolean forceRemove, boolean refreshRendering, RenderingCallback onRenderingFinished) {
        final List<Annotation> sourceAnnotations = getSourceAnnotations(source);
        // Passing the stored list itself changes nothing.
        if (sourceAnnotations == annotations) {
            return;
        }

        List<Annotation> addedAnnotations = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (!sourceAnnotations.contains(annotation)) {
                // Visibility is checked before the add below because source membership itself
                // makes isVisible true. For example, a disabled-type annotation with a non-empty
                // box is still not visible here, so it is excluded and given to the layer; an
                // enabled-type one is only appended.
                if (!isVisible(annotation)) {
                    addedAnnotations.add(annotation);
                }
                sourceAnnotations.add(annotation);
            }
        }

        if (!addedAnnotations.isEmpty()) {
            for (Annotation annotation : addedAnnotations) {
                getState().addExcludedAnnotation(annotation);
            }

            annotationLayer.addAnnotations(addedAnnotations, forceRemove);
            if (refreshRendering) {
                // A refresh includes the page re-render only while the page is not shown yet.
                refreshRendering(!pageVisible, false, true, onRenderingFinished);
            }
        }
    }

    private toCanonical<? super List<Annotation>> createAnnotationUpdater() {
        return annotations -> {
            // Exclusions are synced for the whole loaded page before the visible subset is built.
            for (Annotation annotation : annotations) {
                syncState(annotation);
            }

            final List<Annotation> currentAnnotations = annotationLayer.getAnnotations();
            final List<Annotation> visibleAnnotations = new ArrayList<>();
            boolean containsNewAnnotations = false;
            for (Annotation annotation : annotations) {
                if (!isVisible(annotation)) {
                    continue;
                }
                visibleAnnotations.add(annotation);
                // Marks whether any visible annotation is missing from the layer.
                containsNewAnnotations |= !currentAnnotations.contains(annotation);
            }

            // Nothing to do here, so let's skip this event.
            if (!containsNewAnnotations && visibleAnnotations.size() == currentAnnotations.size()) {
                pageLayout.onAnnotationOverlayReady();
                return;
            }

            // Update the overlay's annotations and render again.
            final boolean refreshPage = !this.pageVisible;
            annotationLayer.setAnnotations(visibleAnnotations, refreshPage);
            // onAnnotationOverlayReady is reached either way, here once rendering finishes.
            refreshRendering(this.pageVisible, false, true, pageLayout::onAnnotationOverlayReady);
        };
    }

    private void subscribeToAnnotations() {
        // The previous load is disposed only when the container's check on it returns true.
        if (annotationSubscription != null && this.disposables.read(annotationSubscription)) {
            annotationSubscription.dispose();
        }

        // Types of the annotations that are excluded from the overlay.
        final EnumSet<AnnotationType> visible = EnumSet.noneOf(AnnotationType.class);
        for (Annotation annotation : this.visibleAnnotations) {
            visible.add(annotation.getType());
        }

        final PageLayout.PageLayoutState state = getState();
        for (AnnotationType type : EnumSet.allOf(AnnotationType.class)) {
            // A type is excluded when it is a configured overlay type, or enabled with no
            // annotation of it in visibleAnnotations. For example, once createView puts an
            // enabled-type annotation into visibleAnnotations, that type is removed from the
            // excluded types.
            if (allowedTypes.contains(type) || (isTypeEnabled(type) && !visible.contains(type))) {
                state.addExcludedType(type);
            } else {
                state.removeExcludedType(type);
            }
        }

        // The load restarts with the updater, and the subscription is kept so the next call can
        // dispose it.
        annotationSubscription = loadAnnotationsAsync()
                .doOnNext(createAnnotationUpdater())
                .subscribe();
        disposables.RemoteActionCompatParcelizer(annotationSubscription);
    }

    private void removeSourceAnnotations(AnnotationSource source, List<? extends Annotation> annotations, boolean refreshRendering, RenderingCallback onRenderingFinished) {
        final List<Annotation> sourceAnnotations = getSourceAnnotations(source);

        final List<Annotation> removedAnnotations = new ArrayList<>();
        if (sourceAnnotations == annotations) {
            // Iterates a copy because the live list is cleared first, so isVisible is judged
            // without source membership.
            final ArrayList<Annotation> copy = new ArrayList<>(sourceAnnotations);
            sourceAnnotations.clear();

            for (Annotation annotation : copy) {
                if (!isVisible(annotation)) {
                    removedAnnotations.add(annotation);
                }
            }
        } else {
            for (Annotation annotation : annotations) {
                if (sourceAnnotations.contains(annotation)) {
                    // Removal comes before the visibility check, so only annotations that stop
                    // counting as visible lose their exclusion and leave the layer.
                    sourceAnnotations.remove(annotation);
                    if (!isVisible(annotation)) {
                        removedAnnotations.add(annotation);
                    }
                }
            }
        }

        if (!removedAnnotations.isEmpty()) {
            for (Annotation annotation : removedAnnotations) {
                getState().removeExcludedAnnotation(annotation);
            }

            annotationLayer.removeAnnotations(removedAnnotations, false);

            if (refreshRendering) {
                // Passes true for the page-refresh flag, so a requested refresh always includes a
                // page re-render.
                refreshRendering(true, false, true, onRenderingFinished);
            }
        }
    }

    private List<Annotation> getSourceAnnotations(AnnotationSource source) {
        // Returns the live list, which callers mutate directly.
        List<Annotation> sourceAnnotations = annotationsBySource.get(source);
        if (sourceAnnotations == null) {
            sourceAnnotations = new ArrayList<>();
            annotationsBySource.put(source, sourceAnnotations);
        }
        return sourceAnnotations;
    }

    public void addAnnotations(List<? extends Annotation> annotations, RenderingCallback onRenderingFinished) {
        for (Annotation annotation : annotations) {
            // Each annotation is selected first so the render sees the new exclusions and
            // pendingUpdate.
            selectAnnotation(annotation);
        }
        applyAnnotations(annotations, false, false, true, onRenderingFinished);
    }

    public void updateAnnotations(List<? extends Annotation> annotations, boolean suppressInitialDraw, RenderingCallback renderingFinished) {
        // Checks renderability so the render listener can be notified, and refreshes the page only
        // when it is visible to the user.
        applyAnnotations(annotations, suppressInitialDraw, true, false, renderingFinished);
    }

    private void applyAnnotations(List<? extends Annotation> annotations, boolean suppressInitialDraw, boolean onlyIfRenderable, boolean explicitRendering, RenderingCallback renderingFinished) {
        boolean hasRenderableAnnotations = false;
        boolean shouldSeedAnnotations = false;
        final List<Annotation> seedAnnotations = new ArrayList<>(suppressInitialDraw ? annotations.size() : 0);
        for (Annotation annotation : annotations) {
            // Each annotation is synced to its native object before any check that reads native
            // state.
            annotation.internal.synchronizeToNativeObjectIfAttached();

            // Only types outside NON_NOTIFYING_TYPES that are attached to a document with a native
            // annotation make the listener fire after rendering.
            if (onlyIfRenderable && !AnnotationTypeSets.NON_NOTIFYING_TYPES.contains(annotation.getType())) {
                hasRenderableAnnotations |= annotation.attachedDocument != null && annotation.internal.getNativeAnnotation() != null;
            }
            final boolean isAnnotationVisible = isVisible(annotation);
            // Any annotation of the list can set this value.
            shouldSeedAnnotations |= !isAnnotationVisible && (pendingUpdate || canShowPlaceholder(annotation));
            // With suppressInitialDraw, annotations isVisible rejects are shown in the layer at
            // once if they can be seeded. For example, with one visible and one seedable hidden
            // annotation, only the hidden one is seeded.
            if (suppressInitialDraw && !isAnnotationVisible) {
                if (AnnotationFilters.canBeSeeded(annotation)) {
                    seedAnnotations.add(annotation);
                }
            }
        }

        // Show seed annotations immediately.
        if (!seedAnnotations.isEmpty()) {
            annotationLayer.addAnnotations(seedAnnotations, true);
        }

        // With seeds, the callback first takes them out of the layer and then runs the caller's
        // callback.
        refreshRendering(shouldSeedAnnotations, hasRenderableAnnotations, explicitRendering, seedAnnotations.isEmpty() ? renderingFinished : () -> {
            annotationLayer.removeAnnotations(seedAnnotations, true);
            if (renderingFinished != null) {
                renderingFinished.onComplete();
            }
        });
    }

    private void refreshRendering(boolean shouldSubscribeOnInsert, boolean shouldSubscribeOnRender, boolean refreshAlways, RenderingCallback renderingFinished) {
        // Builds one completion chain. The layer render always runs on the main thread. When
        // either flag is set, a page sync on the threading scheduler follows, observed on the main
        // thread, then the listener notice. A page refresh follows only for the insert flag. For
        // example, (false, false, ...) runs only the layer render and the final callback. Each
        // stage passes through the static hook when one is set.
        _findSymbol2 layerRendering = annotationLayer.renderAnnotations();
        getContentType layerScheduler = AndroidSchedulers.mainThread();
        calloc.RemoteActionCompatParcelizer(layerScheduler, "scheduler is null");
        _findSymbol2 renderObservable = new CompletableSubscribeOn(layerRendering, layerScheduler);
        isThrowable renderHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
        if (renderHook != null) {
            renderObservable = (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(renderHook,
                    renderObservable);
        }
        if (shouldSubscribeOnInsert || shouldSubscribeOnRender) {
            getContentType insertScheduler = AndroidSchedulers.mainThread();
            calloc.RemoteActionCompatParcelizer(insertScheduler, "scheduler is null");
            _findSymbol2 insertion = new CompletableSubscribeOn(renderObservable, insertScheduler);
            isThrowable insertionHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            if (insertionHook != null) {
                insertion = (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(insertionHook,
                        insertion);
            }
            _findSymbol2 pageSync = FrameworkServices.getRenderCoordinator().syncPage(getState().getDocument(), getState().getPageIndex());
            getContentType syncScheduler = FrameworkServices.getThreading().getScheduler();
            calloc.RemoteActionCompatParcelizer(syncScheduler, "scheduler is null");
            _findSymbol2 subscribedSync = new CompletableSubscribeOn(pageSync, syncScheduler);
            isThrowable syncHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            _findSymbol2 hookedSync = syncHook != null
                    ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(syncHook,
                    subscribedSync) : subscribedSync;
            getContentType observeScheduler = AndroidSchedulers.mainThread();
            calloc.RemoteActionCompatParcelizer(observeScheduler, "scheduler is null");
            _findSymbol2 observedSync = new CompletableObserveOn(hookedSync, observeScheduler);
            isThrowable observeHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            if (observeHook != null) {
                observedSync = (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(observeHook,
                        observedSync);
            }
            calloc.RemoteActionCompatParcelizer(observedSync, "next is null");
            _findSymbol2 insertionThenSync = new CompletableAndThenCompletable(insertion, observedSync);
            isThrowable chainHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            _findSymbol2 hookedChain = chainHook != null
                    ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(chainHook,
                    insertionThenSync) : insertionThenSync;
            // Notify listener
            _findSymbol2 notification = _findSymbol2.read(() -> {
                if (shouldSubscribeOnRender) {
                    // The listener is told only when renderable annotations were seen.
                    renderListener.onAnnotationsRendered(getState().getPageIndex());
                }
            });
            calloc.RemoteActionCompatParcelizer(notification, "next is null");
            renderObservable = new CompletableAndThenCompletable(hookedChain, notification);
            isThrowable notificationHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            if (notificationHook != null) {
                renderObservable = (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(notificationHook,
                        renderObservable);
            }
        }

        if (shouldSubscribeOnInsert) {
            // Refresh the page rendering.
            _findSymbol2 pageRefresh = _findSymbol2.write(emitter -> {
                try {
                    // Pages shown to the user always re-render. Hidden pages re-render with the
                    // true flag only when refreshAlways is set; otherwise the step completes at
                    // once.
                    if (pageLayout.isPageVisibleToUser()) {
                        pageLayout.refreshRendering((source, result) -> {
                            emitter.IconCompatParcelizer();
                        });
                    } else {
                        if (refreshAlways) {
                            pageLayout.refreshRendering(true, (source, result) -> {
                                emitter.IconCompatParcelizer();
                            });
                        } else {
                            emitter.IconCompatParcelizer();
                        }
                    }
                } catch (IllegalStateException exception) {
                    PdfLog.w("PSPDFKit.PdfView", "Attempted to refresh page render after rebinding...");
                    emitter.IconCompatParcelizer();
                }
            });
            calloc.RemoteActionCompatParcelizer(pageRefresh, "next is null");
            _findSymbol2 renderThenRefresh = new CompletableAndThenCompletable(renderObservable, pageRefresh);
            isThrowable refreshHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            _findSymbol2 hookedRefresh = refreshHook != null
                    ? (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(refreshHook,
                    renderThenRefresh) : renderThenRefresh;
            // Runs whether the chain completes, fails or is disposed, so a pending selection
            // refresh is cleared once.
            isContainerType resetPendingUpdate = () -> pendingUpdate = false;
            calloc.RemoteActionCompatParcelizer(resetPendingUpdate, "onFinally is null");
            renderObservable = new CompletableDoFinally(hookedRefresh, resetPendingUpdate);
            isThrowable finallyHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.IconCompatParcelizer;
            if (finallyHook != null) {
                renderObservable = (_findSymbol2) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(finallyHook,
                        renderObservable);
            }
        }
        disposables.RemoteActionCompatParcelizer(renderObservable
                         .RemoteActionCompatParcelizer(() ->
                                            {
                                                // The layer is told first, then the caller's
                                                // callback runs, on the thread where the last stage
                                                // completed.
                                                annotationLayer.onRenderingFinished();
                                                if (renderingFinished != null) {
                                                    renderingFinished.onComplete();
                                                }
                                            }));
    }

    public void loadAnnotations(List annotations) {
        // Raises the given annotations' views, then renders them with renderability checks and an
        // explicit refresh, without a callback.
        getKeyType annotationsSingle = getKeyType.read(annotations);
        toCanonical<? super List<Annotation>> pageUpdater = createPageUpdater();
        calloc.RemoteActionCompatParcelizer(pageUpdater, "onSuccess is null");
        getKeyType updatingSingle = new hasAsKey<>(annotationsSingle, pageUpdater);
        isThrowable singleHook = MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.initViewTreeOwners;
        disposables.RemoteActionCompatParcelizer((singleHook != null
                ? (getKeyType) MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver.read(singleHook,
                updatingSingle) : updatingSingle)
                .AudioAttributesCompatParcelizer(Functions.IconCompatParcelizer(), Functions.IconCompatParcelizer));
        applyAnnotations(annotations, false, true, true, null);
    }

    void show() {
        // Makes later source changes stop forcing layer removal, and displays the layer.
        pageVisible = true;
        annotationLayer.setVisibility(View.VISIBLE);
        annotationLayer.requestLayout();
    }

    void removeAnnotationViews(List<AnnotationView> annotationViews, boolean mappingOnly) {
        boolean requiresUpdate = false;
        for (AnnotationView annotationViewCore : annotationViews) {
            // Each view is detached from its parent and dropped from tracking before it is either
            // replaced or released.
            final ViewGroup parent = (ViewGroup) annotationViewCore.asView().getParent();
            if (parent != null) {
                parent.removeView(annotationViewCore.asView());
            }
            this.annotationViews.remove(annotationViewCore);
            Annotation annotation = annotationViewCore.getAnnotation();
            boolean installedRenderer = false;
            // A renderer is tried only for an annotation attached to a document with a native
            // object, able to show a placeholder, visible, and only when mappingOnly is false.
            if (annotation != null && annotation.attachedDocument != null && annotation.internal.getNativeAnnotation() != null && canShowPlaceholder(annotation) && isVisible(annotation) && !mappingOnly) {
                installedRenderer = annotationLayer.installRenderer(annotationViewCore);
                // If the factory does not handle removal, its view for the annotation goes into
                // the layer, and the old view is released only after the layer render completes.
                if (!annotationFactory.handlesRemoval(annotationViewCore)) {
                    AnnotationView<?> rendererCore = ((DefaultAnnotationViewFactory) annotationFactory).getView(annotation);
                    annotationLayer.addView(rendererCore.asView());
                    disposables.RemoteActionCompatParcelizer(annotationLayer.renderAnnotations()
                            .RemoteActionCompatParcelizer(() -> {
                                releaseView(annotationViewCore);
                            }));
                }
            }

            if (!installedRenderer) {
                // Without a renderer the view is released at once; with one, the page annotations
                // are reloaded afterwards.
                releaseView(annotationViewCore);
            } else {
                requiresUpdate = true;
            }
        }

        if (requiresUpdate) {
            disposables.RemoteActionCompatParcelizer(loadAnnotationsAsync()
                            .doOnNext(createPageUpdater())
                            .subscribe());
        }
    }

    AnnotationView createView(Annotation annotation) {
        // An annotation that already has a factory view gets it back; otherwise the method always
        // returns null.
        if (((DefaultAnnotationViewFactory) annotationFactory).hasView(annotation)) {
            return ((DefaultAnnotationViewFactory) annotationFactory).getView(annotation);
        }

        // After the add below, isVisible returns false for this annotation, so the syncState call
        // below drops its exclusion unless isAlwaysVisible holds.
        if (isVisible(annotation)) {
            if (!visibleAnnotations.contains(annotation)) {
                visibleAnnotations.add(annotation);
            }
            // An enabled type marks the page shown and reloads, which removes that type from the
            // excluded types; any other type leaves the layer and re-renders if its exclusion
            // changed.
            if (enabledTypes.contains(annotation.getType())) {
                pageVisible = true;
                subscribeToAnnotations();
            } else {
                annotationLayer.removeAnnotations(Collections.singletonList(annotation), false);
                if (syncState(annotation)) {
                    refreshRendering(true, false, true, null);
                }
            }
        }
        return null;
    }

    void releaseView(AnnotationView view) {
        // Recycled and untracked first; the rest runs only when visibleAnnotations has entries.
        annotationFactory.recycleView(view);
        annotationViews.remove(view);
        if (visibleAnnotations.isEmpty()) {
            return;
        }

        Annotation foundAnnotation = null;
        // Picks the first entry in visibleAnnotations that has a factory view, which
        // getOrCreateView keeps at the front.
        for (Annotation currentAnnotation : visibleAnnotations) {
            if (((DefaultAnnotationViewFactory) annotationFactory).hasView(currentAnnotation)) {
                foundAnnotation = currentAnnotation;
                break;
            }
        }
        if (foundAnnotation == null || isVisible(foundAnnotation) || !visibleAnnotations.contains(foundAnnotation)) {
            return;
        }

        // Taken out of visibleAnnotations, the annotation goes back to the layer; syncState can
        // then exclude it again and trigger a page refresh.
        visibleAnnotations.remove(foundAnnotation);
        annotationLayer.addAnnotations(Collections.singletonList(foundAnnotation), false);
        if (syncState(foundAnnotation)) {
            refreshRendering(true, false, true, null);
        }
    }
}
