/*
 * Keeps the media annotations of one page in step with views laid over the page.
 * loadMediaAnnotations fetches screen, rich-media and link annotations asynchronously and
 * registers each in mediaViews with no view yet. Once loading completes, playback states have been
 * received and the manager is attached, restorePlaybackStates applies the saved states. Views are
 * created lazily by getOrCreateMediaView and taken off the page by releaseMediaViews. Rendition
 * and rich-media actions, gesture callbacks and annotation updates all route play, pause and seek
 * requests through that same lookup.
 */
package com.pspdfkit.framework.views.page;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.actions.RenditionAction;
import com.pspdfkit.annotations.actions.RichMediaExecuteAction;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.bn;
import com.pspdfkit.framework.da;
import com.pspdfkit.framework.dh;
import com.pspdfkit.framework.gj;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.mm;
import com.pspdfkit.framework.nm;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.zm;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shared.ActionAnnotation;
import shared.ActionExecutor;
import shared.AnnotationItem;
import shared.AssemblyHook;
import shared.AssemblyHooks;
import shared.DisposableHandle;
import shared.DocumentAction;
import shared.InteractiveAnnotation;
import shared.LoadedDocument;
import shared.MaybeStream;
import shared.ObjectChecks;
import shared.TaskScheduler;

public final class PageMediaManager implements dh {
    /**
     * Used both as the type filter for the asynchronous page load and for filtering the
     * annotations passed to updateMediaForAnnotations.
     */
    private static final EnumSet<AnnotationType> MEDIA_ANNOTATION_TYPES = EnumSet.of(AnnotationType.SCREEN,
            AnnotationType.RICHMEDIA, AnnotationType.LINK);
    /**
     * Handle of the running annotation load, kept so that releasing the views can also stop a load
     * still in flight.
     */
    private DisposableHandle annotationsDisposable;
    /**
     * Remembered so views created later get the same listener, and reapplied to existing views by
     * setMediaPlaybackListener.
     */
    private f.a playbackChangeListener;
    /**
     * A key mapped to null means the content is registered but has no view yet; releaseMediaViews
     * returns keys to that state instead of removing them.
     */
    private Map<da, f> mediaViews = new HashMap<>();
    private boolean attached = false;
    /**
     * annotationsLoaded, playbackStatesReceived and restorePending must all be true before
     * restorePlaybackStates does anything; restorePending starts true and detach sets it back to
     * true.
     */
    private boolean annotationsLoaded = false;
    private boolean playbackStatesReceived = false;
    private boolean restorePending = true;
    /**
     * Stays null when only an empty list arrives, which makes the restore take the auto-play path
     * instead.
     */
    private List<gj> pendingPlaybackStates = null;
    private final PageLayout pageLayout;
    private final PdfConfiguration configuration;
    private final ActionExecutor actionExecutor;
    private zm gestureListener;
    private final nm hitTester;
    private LoadedDocument document;

    PageMediaManager(PageLayout pageLayout, ha document, PdfConfiguration configuration,
            ActionExecutor actionExecutor, mm annotationHitTester) {
        this.pageLayout = pageLayout;
        this.configuration = configuration;
        this.actionExecutor = actionExecutor;
        gestureListener = new MediaGestureHandler();
        hitTester = new nm(annotationHitTester);
        // The predicate handed over here accepts only InteractiveAnnotation instances.
        hitTester.a(annotation -> annotation instanceof InteractiveAnnotation);
        this.document = document;
    }

    private void disposeAnnotationsLoading() {
        // annotationsLoaded is cleared only through the callback passed here; nulling the field
        // afterwards means a repeated call passes null.
        com.pspdfkit.framework.c.a(annotationsDisposable, () -> annotationsLoaded = false);
        annotationsDisposable = null;
    }

    private void releaseMediaViews() {
        disposeAnnotationsLoading();
        // Replacing the value of an existing key does not change the HashMap's structure, so the
        // put inside this keySet loop does not trip the iterator.
        for (da mediaContent : mediaViews.keySet()) {
            f mediaView = mediaViews.get(mediaContent);
            if (mediaView != null) {
                mediaView.e();
                mediaView.setMediaContent(null);
                mediaViews.put(mediaContent, null);
                pageLayout.removeView(mediaView);
            }
        }
    }

    // Applies the saved playback states (or auto-plays media) once the annotations are loaded.
    private void restorePlaybackStates() {
        // Called from attach, from the load's completion and from setPendingPlaybackStates, so
        // whichever of the three conditions is met last triggers the restore.
        if (playbackStatesReceived && restorePending && annotationsLoaded) {
            List<gj> states = pendingPlaybackStates;
            // With no saved states, every registered content whose a() returns true is played,
            // which creates its view on demand.
            if (states == null || states.isEmpty()) {
                for (da mediaContent : mediaViews.keySet()) {
                    if (mediaContent.a()) {
                        playMedia(mediaContent);
                    }
                }
            } else {
                for (gj contentState : pendingPlaybackStates) {
                    for (da mediaContent : mediaViews.keySet()) {
                        AnnotationItem annotation = mediaContent.e();
                        // A content matches a saved state when annotation property 1 equals the
                        // state's b() and property 0 equals its a(); a missing property yields
                        // Integer.MIN_VALUE.
                        if (annotation.properties.getInteger(1, Integer.MIN_VALUE).intValue() == contentState.b()
                                && annotation.properties.getInteger(0, Integer.MIN_VALUE).intValue() == contentState.a()) {
                            if (contentState.d()) {
                                playMedia(mediaContent);
                            } else {
                                pauseMedia(mediaContent);
                            }
                            // The position is applied after play or pause, so the view is already
                            // created by then and getOrCreateMediaView returns the same instance.
                            int position = contentState.c();
                            f mediaView = getOrCreateMediaView(mediaContent);
                            if (mediaView != null) {
                                mediaView.a(position);
                            }
                            pendingPlaybackStates = null;
                        }
                    }
                }
            }
            // Contents whose c() is not NONE and whose g() is false get a view even if no state
            // touched them.
            for (da mediaContent : mediaViews.keySet()) {
                if (mediaContent.c() != da.a.NONE && !mediaContent.g()) {
                    ensureCoverView(mediaContent);
                }
            }
            // Clearing the flag makes later attach calls or state deliveries no-ops until detach
            // sets it again.
            restorePending = false;
        }
    }

    @Override
    public final void recycle() {
        releaseMediaViews();
        // Unlike detach, recycle also drops the registered contents, so a later restore needs a
        // fresh load.
        mediaViews.clear();
    }

    public final int getPageState() {
        return pageLayout.getState().c();
    }

    /**
     * Registered contents survive detach, so a re-attach can restore without reloading;
     * restorePending is set again so the saved states are reapplied.
     */
    final void detach() {
        if (attached) {
            releaseMediaViews();
            attached = false;
            restorePending = true;
        }
    }

    final void attach() {
        attached = true;
        restorePlaybackStates();
    }

    /**
     * Keys are compared by identity; a key whose value is null falls through to creation, and the
     * put then overwrites that null. Returns null when there is no document or
     * configuration.ComponentActivity$5() is false, and every caller checks for that.
     */
    private f getOrCreateMediaView(da content) {
        for (da currentContent : mediaViews.keySet()) {
            if (currentContent == content) {
                f mediaView = mediaViews.get(currentContent);
                if (mediaView != null) {
                    return mediaView;
                }
            }
        }
        LoadedDocument document = this.document;
        f mediaView = null;
        if (document != null && configuration.ComponentActivity$5()) {
            mediaView = new f(pageLayout.getContext(), this.document);
            // The view is sized from the annotation's bounding box in LAYOUT mode.
            mediaView.setLayoutParams(new OverlayLayoutParams(content.e().getBoundingBox(null),
                    OverlayLayoutParams.SizingMode.LAYOUT));
            mediaView.setOnMediaPlaybackChangeListener(playbackChangeListener);
            mediaView.setMediaContent(content);
            mediaViews.put(content, mediaView);
            pageLayout.addView(mediaView);
        }
        return mediaView;
    }

    public final void loadForState(PageLayout.e state) {
        loadMediaAnnotations(document, state);
    }

    final void updateMediaForAnnotations(List<AnnotationItem> annotations) {
        Observable.fromIterable(annotations)
                .filter(annotation -> MEDIA_ANNOTATION_TYPES.contains(annotation.getType()))
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(annotation -> {
            // Ignored until the first restore has run, and for annotations whose content is
            // already registered, so a load followed by an update does not double-register.
            if (!restorePending && findMediaContent(annotation) == null) {
                da content = getOrRegisterMediaContent(annotation);
                if (content != null) {
                    // Content whose a() is true is played, which also creates its view; otherwise
                    // a view is created only when c() is not NONE.
                    if (content.a()) {
                        playMedia(content);
                        return;
                    }
                    if (content.c() != da.a.NONE) {
                        getOrCreateMediaView(content);
                    }
                }
            }
        });
    }

    public final void setMediaPlaybackListener(f.a listener) {
        this.playbackChangeListener = listener;
        for (f mediaView : mediaViews.values()) {
            if (mediaView != null) {
                mediaView.setOnMediaPlaybackChangeListener(listener);
            }
        }
    }

    /**
     * For NONE content the view is torn down but the key stays registered; the early return
     * happens only when a view was found. Other content gets a view, created if needed, and e() is
     * called on it.
     */
    public final void onMediaContentChanged(da content) {
        if (content.c() == da.a.NONE) {
            for (da currentContent : mediaViews.keySet()) {
                if (currentContent == content) {
                    f view = mediaViews.get(content);
                    if (view != null) {
                        view.e();
                        view.setMediaContent(null);
                        mediaViews.put(content, null);
                        pageLayout.removeView(view);
                        return;
                    }
                }
            }
        } else {
            f mediaView = getOrCreateMediaView(content);
            if (mediaView != null) {
                mediaView.e();
            }
        }
    }

    /**
     * d() is called only while a() is false, so repeated calls do not restart the view; the view
     * is created first if missing.
     */
    public final void playMedia(da content) {
        f mediaView = getOrCreateMediaView(content);
        if (mediaView != null && !mediaView.a()) {
            mediaView.d();
        }
    }

    /**
     * Mirror of playMedia: b() is called only while a() is true.
     */
    public final void pauseMedia(da content) {
        f mediaView = getOrCreateMediaView(content);
        if (mediaView != null && mediaView.a()) {
            mediaView.b();
        }
    }

    /**
     * Starts from an empty map, so contents of a previous page state are dropped before the new
     * page index state.c() is queried. Each emitted annotation is registered without a view. On
     * error only a log entry is written and doOnComplete is not reached, so annotationsLoaded
     * stays false and no restore follows for this load.
     */
    private void loadMediaAnnotations(LoadedDocument document, PageLayout.e state) {
        releaseMediaViews();
        mediaViews.clear();
        annotationsDisposable = document.getAnnotationProvider()
                .getAllAnnotationsOfTypeAsync(MEDIA_ANNOTATION_TYPES, state.c(), 1)
                .observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            annotationsLoaded = true;
            if (attached) {
                restorePlaybackStates();
            }
        }).subscribe(this::getOrRegisterMediaContent,
                throwable -> PdfLog.e("PSPDFKit.MediaAnnotation", throwable, "Error while retrieving video annotations."));
    }

    /**
     * Matches on e() by identity; a content made here by da.a is not stored, and enters mediaViews
     * only if a view is later created for it.
     */
    private da findOrCreateMediaContent(AnnotationItem annotation) {
        for (da mediaContent : mediaViews.keySet()) {
            if (mediaContent != null && mediaContent.e() == annotation) {
                return mediaContent;
            }
        }
        return da.a(annotation);
    }

    /**
     * Unlike findOrCreateMediaContent, this compares the key's d() with equals.
     */
    private da findMediaContent(AnnotationItem annotation) {
        for (Map.Entry<da, f> entry : mediaViews.entrySet()) {
            if (entry.getKey().d().equals(annotation)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void ensureCoverView(da mediaContent) {
        if (mediaContent.c() != da.a.NONE) {
            getOrCreateMediaView(mediaContent);
        }
    }

    /**
     * The list must be non-null. An empty list still marks the states as received but keeps
     * whatever list was pending before.
     */
    public final void setPendingPlaybackStates(List<gj> list) {
        playbackStatesReceived = true;
        if (!list.isEmpty()) {
            this.pendingPlaybackStates = list;
        }
        if (attached) {
            restorePlaybackStates();
        }
    }

    /**
     * Resolves the action's annotation, observes it on the main thread and passes through the
     * maybe assembly hook when one is installed. Ordinal 0 toggles, 1 calls onMediaContentChanged,
     * 2 pauses, and 3 and 4 both play; other ordinals do nothing.
     */
    public final void handleRenditionAction(RenditionAction action) {
        LoadedDocument document = this.document;
        if (document == null) {
            return;
        }
        MaybeStream annotationStream = action.read(document);
        TaskScheduler scheduler = AndroidSchedulers.mainThread();
        ObjectChecks.requireNonNull(scheduler, "scheduler is null");
        MaybeStream observedStream = new MaybeObserveOn<>(annotationStream, scheduler);
        AssemblyHook hook = AssemblyHooks.maybeAssemblyHook;
        (hook != null ? (MaybeStream) AssemblyHooks.applyHook(hook, observedStream) : observedStream).subscribe(annotation -> {
            da content = findOrCreateMediaContent((AnnotationItem) annotation);
            if (content == null) {
                return;
            }
            int ordinal = action.AudioAttributesCompatParcelizer.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    onMediaContentChanged(content);
                    return;
                }
                if (ordinal == 2) {
                    pauseMedia(content);
                    return;
                }
                if (ordinal == 3) {
                    playMedia(content);
                    return;
                }
                if (ordinal == 4) {
                    playMedia(content);
                    return;
                }
            } else {
                // Toggles the playback.
                f mediaView = getOrCreateMediaView(content);
                if (mediaView != null) {
                    if (mediaView.a()) {
                        onMediaContentChanged(content);
                        return;
                    }
                    playMedia(content);
                }
            }
        }, Functions.IconCompatParcelizer, Functions.write);
    }

    /**
     * Same resolution path as rendition actions. Ordinal 1 pauses; 2 and 3 seek by 5000 from the
     * current position; any other ordinal plays.
     */
    public final void handleRichMediaAction(RichMediaExecuteAction action) {
        LoadedDocument document = this.document;
        if (document == null) {
            return;
        }
        MaybeStream annotationStream = action.AudioAttributesCompatParcelizer(document);
        TaskScheduler scheduler = AndroidSchedulers.mainThread();
        ObjectChecks.requireNonNull(scheduler, "scheduler is null");
        MaybeStream observedStream = new MaybeObserveOn<>(annotationStream, scheduler);
        AssemblyHook hook = AssemblyHooks.maybeAssemblyHook;
        (hook != null ? (MaybeStream) AssemblyHooks.applyHook(hook, observedStream) : observedStream).subscribe(annotation -> {
            da content = findOrCreateMediaContent((AnnotationItem) annotation);
            if (content == null) {
                return;
            }
            int ordinal = action.IconCompatParcelizer.ordinal();
            if (ordinal == 1) {
                pauseMedia(content);
            } else if (ordinal == 2) {
                // For example, a position of 12000 becomes 17000; a position of 3000 with ordinal
                // 3 passes -2000 unchanged to a().
                int position = getMediaPosition(content);
                f mediaView = getOrCreateMediaView(content);
                if (mediaView != null) {
                    mediaView.a(position + 5000);
                }
            } else if (ordinal == 3) {
                int position = getMediaPosition(content);
                f mediaView = getOrCreateMediaView(content);
                if (mediaView != null) {
                    mediaView.a(position - 5000);
                }
            } else {
                playMedia(content);
            }
        }, Functions.IconCompatParcelizer, Functions.write);
    }

    /**
     * Serves as the subscriber for the page load. Content that is already registered is returned
     * as is; a null from da.a is returned without being stored.
     */
    private da getOrRegisterMediaContent(AnnotationItem annotation) {
        da currentContent = findMediaContent(annotation);
        if (currentContent != null) {
            return currentContent;
        }
        da content = da.a(annotation);
        if (content != null) {
            mediaViews.put(content, null);
        }
        return content;
    }

    /**
     * Creates the view as a side effect and returns 0 when no view can be created.
     */
    public final int getMediaPosition(da content) {
        f mediaView = getOrCreateMediaView(content);
        if (mediaView != null) {
            return mediaView.getPosition();
        }
        return 0;
    }

    final zm getGestureListener() {
        return gestureListener;
    }

    /**
     * True when any view passes both uf checks for the event; once a match is found the flag stays
     * true for the rest of the loop.
     */
    final boolean isTouchOnMedia(MotionEvent event) {
        boolean result = false;
        for (f mediaView : mediaViews.values()) {
            if (mediaView != null && (result || (uf.b(mediaView, event) && uf.a(mediaView, event)))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * onDown records whether the touch hit an interactive annotation, h reports that record, and d
     * acts on the annotation that was hit.
     */
    class MediaGestureHandler extends bn {
        private boolean touchedMedia;
        /**
         * Shared by onDown and d: onDown fills it with the page's PDF-to-view transformation, and
         * d reuses that value without refreshing it.
         */
        private final Matrix transformation = new Matrix();

        @Override
        public boolean d(MotionEvent event) {
            AnnotationItem annotation = hitTester.a(event, transformation, true);
            // An action annotation with an action runs it and consumes the event; any other hit
            // plays its media but still returns false.
            if (annotation instanceof ActionAnnotation) {
                DocumentAction action = ((ActionAnnotation) annotation).actionSource.getAction();
                if (action != null) {
                    actionExecutor.executeAction(action);
                    return true;
                }
            } else if (annotation != null) {
                da content = findOrCreateMediaContent(annotation);
                if (content != null) {
                    playMedia(content);
                }
            }
            return false;
        }

        @Override
        public boolean h(MotionEvent event) {
            return touchedMedia;
        }

        @Override
        public void onDown(MotionEvent event) {
            // Filling the matrix here is what gives d a current transformation for its later hit
            // test.
            touchedMedia = hitTester.a(event, pageLayout.getPdfToViewTransformation(transformation), true) != null;
        }
    }
}
