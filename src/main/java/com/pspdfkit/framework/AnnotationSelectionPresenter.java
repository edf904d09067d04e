/*
 * Tracks the single selected annotation and carries out the editing actions on it, such as delete,
 * save, audio modes, inspector toggling and undo recording. setSelectedAnnotation drives the
 * editing-mode lifecycle through the annotation manager, which must also be an
 * AnnotationListenerDispatcher: it sends enter on the first selection, change when the selection
 * switches to another annotation, and exit on deselection. Each selection also gets a new change
 * tracker, which startRecording and stopRecording drive. Most actions use the current selection
 * and do nothing without one. Delete and save also require the fragment to be attached, and the
 * inspector controller is bound and unbound from outside.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.document.AnnotationEditorListener;
import com.pspdfkit.framework.views.document.AnnotationListenerDispatcher;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;

import lib.Annotation;
import lib.AnnotationEditingController;
import lib.AnnotationInspectorController;
import lib.AnnotationManager;
import lib.AnnotationProvider;
import lib.AudioAnnotation;
import lib.AudioModeController;
import lib.PdfDocument;

/**
 * Presenter that tracks the selected annotation and handles the editing actions on it.
 */
public class AnnotationSelectionPresenter extends BaseAnnotationPresenter implements AnnotationEditingController {

    /**
     * Used only to look up page layouts in showEditedAnnotationPositionOnThePage.
     */
    private final DocumentView documentView;

    /**
     * Returned as the AnnotationManager, and also cast to AnnotationListenerDispatcher to send the
     * editing-mode notifications, so the object passed in must implement both.
     */
    private final AnnotationManagerHost annotationManager;

    private final AnnotationEditorListener annotationEditor;

    private final AudioModeController audioModeController;

    /**
     * Source of the context, the document and the configuration. Its activity is checked before
     * deleting or saving, to make sure it is still attached.
     */
    @NonNull private final PdfFragment fragment;

    /** Configuration for this fragment. */
    @NonNull private PdfConfiguration configuration;

    /** Currently selected annotation. */
    @Nullable private Annotation selectedAnnotation;

    /**
     * Null while no inspector controller is bound, in which case toggleAnnotationInspector and
     * shouldDisplayPicker do nothing and return early.
     */
    @Nullable private AnnotationInspectorController annotationInspectorController;

    /** Records the changes made to the currently selected annotation. */
    private AnnotationChangeTracker editState;

    /** Set when the inspector controller was rebound or missing while the picker was queried. */
    private boolean inspectorPending;

    /**
     * The callbacks are later cast to EditRecorder to record undoable edits, so the object passed
     * in must implement that type.
     */
    public AnnotationSelectionPresenter(AnnotationManagerHost annotationManager,
            AnnotationEditorListener annotationEditor,
            AudioModeController audioModeController,
            PdfFragment fragment,
            DocumentView documentView,
            AnnotationCallbacks callbacks) {
        super(fragment.requireContext(), fragment, callbacks);

        this.fragment = fragment;
        this.documentView = documentView;
        this.annotationManager = annotationManager;
        this.annotationEditor = annotationEditor;
        this.audioModeController = audioModeController;

        // Captured once; getConfiguration returns this value and never queries the fragment again.
        this.configuration = fragment.getConfiguration();
    }

    @UiThread
    public void setSelectedAnnotation(@Nullable Annotation annotation) {
        // If there is nothing to update, stop here.
        if (selectedAnnotation == null && annotation == null) {
            return;
        }

        // If the annotation is deselected.
        if (annotation == null) {
            ((AnnotationListenerDispatcher) annotationManager)
                    .notifyExitAnnotationEditingMode(this);
            // Clearing editState makes startRecording and stopRecording do nothing until the next
            // selection.
            this.selectedAnnotation = null;
            this.editState = null;

            return;
        }

        // A new tracker is created for every non-null selection, so changes recorded for the
        // previous selection are no longer reachable from here.
        this.editState = AnnotationChangeTracker.create(annotation, callbacks);

        // First time an annotation is selected.
        if (selectedAnnotation == null) {
            // The field is assigned before notifying, so listeners that call
            // getCurrentlySelectedAnnotation see the new annotation.
            this.selectedAnnotation = annotation;
            ((AnnotationListenerDispatcher) annotationManager)
                    .notifyEnterAnnotationEditingMode(this);

            return;
        }

        // Another annotation is selected.
        this.selectedAnnotation = annotation;
        ((AnnotationListenerDispatcher) annotationManager)
                .notifyAnnotationEditingModeChange(this);
    }

    /**
     * Binds the controller of the annotation inspector.
     *
     * @param controller controller that wants to bind to this presenter.
     */
    @Override
    public void bindAnnotationInspectorController(
            @NonNull AnnotationInspectorController controller) {
        // Double-binding!
        if (annotationInspectorController != null) {
            // Only this class writes the flag and nothing here clears it. Once it is set, every
            // later bind also sends a mode-change notification, so listeners query the newly bound
            // controller again.
            inspectorPending = true;
        }

        this.annotationInspectorController = controller;

        if (inspectorPending) {
            ((AnnotationListenerDispatcher) annotationManager)
                    .notifyAnnotationEditingModeChange(this);
        }
    }

    @Override
    @UiThread
    public void deleteCurrentlySelectedAnnotation() {
        // Read into a local so the null check and every later use refer to the same annotation.
        Annotation annotation = selectedAnnotation;
        if (annotation == null) {
            return;
        }

        // Make sure that the fragment is still attached as we need the activity.
        if (fragment.getActivity() == null) {
            return;
        }

        PdfDocument document = fragment.getDocument();
        if (document != null) {
            AnnotationProvider annotationProvider = document.getAnnotationProvider();

            ((EditRecorder) callbacks).record(AnnotationSnapshot.forRemoval(annotation));
            annotationProvider.removeAnnotationFromPage(annotation);
            fragment.notifyAnnotationHasChanged(annotation);

            // The analytics event is sent only after a successful removal path and carries the
            // annotation's data.
            ServiceLocator.getAnalytics()
                    .eventBuilder("delete_annotation")
                    .addAnnotationData(annotation)
                    .send();
        }
    }

    @Override
    @UiThread
    public void enterAudioPlaybackMode() {
        Annotation annotation = selectedAnnotation;
        if (annotation instanceof AudioAnnotation) {
            audioModeController.enterAudioPlaybackMode((AudioAnnotation) annotation);
        }
    }

    @Override
    @UiThread
    public void enterAudioRecordingMode() {
        Annotation annotation = selectedAnnotation;
        if (annotation instanceof AudioAnnotation) {
            audioModeController.enterAudioRecordingMode((AudioAnnotation) annotation);
        }
    }

    @Override
    public AnnotationManager getAnnotationManager() {
        return annotationManager;
    }

    @Override
    public PdfConfiguration getConfiguration() {
        return configuration;
    }

    @Nullable
    @Override
    public Annotation getCurrentlySelectedAnnotation() {
        return selectedAnnotation;
    }

    @Override
    public PdfFragment getFragment() {
        return fragment;
    }

    @UiThread
    @Override
    public void recordAnnotationZIndexEdit(Annotation annotation, int oldIndex, int newIndex) {
        // Combines two integer properties of the annotation, read with keys 1 and 0 and each
        // defaulting to Integer.MIN_VALUE when absent, with the old and new z-index. The result is
        // recorded as one undoable edit.
        ZIndexEdit indexEdit =
                new ZIndexEdit(
                        annotation.properties.get(1, Integer.MIN_VALUE)
                                .intValue(),
                        annotation.properties.get(0, Integer.MIN_VALUE)
                                .intValue(),
                        oldIndex,
                        newIndex);

        ((EditRecorder) callbacks).record(indexEdit);
    }

    @Override
    public void saveCurrentlySelectedAnnotation() {
        if (selectedAnnotation == null) {
            return;
        }

        // Make sure that the fragment is still attached as we need the activity.
        if (fragment.getActivity() == null) {
            return;
        }

        // The annotation's current state is pushed to its native counterpart before listeners are
        // told that it changed.
        selectedAnnotation.internal.synchronizeToNativeObjectIfAttached();

        fragment.notifyAnnotationHasChanged(selectedAnnotation);
    }

    @Override
    public boolean shouldDisplayPicker() {
        if (selectedAnnotation == null) {
            return false;
        }

        // With no controller bound, the method flags the inspector as pending and hides the picker
        // instead of failing.
        if (annotationInspectorController == null) {
            inspectorPending = true;
            return false;
        } else {
            return annotationInspectorController.hasAnnotationInspector();
        }
    }

    @Override
    public boolean shouldDisplayPlayAudioButton() {
        Annotation annotation = selectedAnnotation;
        if (annotation instanceof AudioAnnotation) {
            return audioModeController.canPlay((AudioAnnotation) annotation);
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldDisplayRecordAudioButton() {
        Annotation annotation = selectedAnnotation;
        if (annotation instanceof AudioAnnotation) {
            return audioModeController.canRecord((AudioAnnotation) annotation);
        } else {
            return false;
        }
    }

    @Override
    @UiThread
    public void showAnnotationEditor(Annotation annotation) {
        // Always passes false as the second argument, whatever annotation is given; the annotation
        // does not need to be the current selection.
        annotationEditor.showAnnotationEditor(annotation, false);
    }

    @Override
    public void showEditedAnnotationPositionOnThePage(int pageIndex) {
        // Returns early when the page has no layout or its editor has no selection. Only the first
        // selected annotation is checked, and the selection layout is refreshed only if that
        // page's rendering coordinator contains it.
        PageLayout pageView = documentView.getPageLayout(pageIndex);

        if (pageView != null && pageView.getPageEditor().hasSelectedAnnotations()) {
            Annotation annotation = (Annotation) pageView.getPageEditor().getSelectedAnnotations().get(0);
            // Update the page editor for the first selected annotation.
            if (pageView.getAnnotationRenderingCoordinator().containsAnnotation(annotation)) {
                pageView.getPageEditor().updateSelectionLayout();
            }
        }
    }

    @Override
    public void startRecording() {
        // Does nothing when no annotation is selected, because editState is null then.
        if (editState != null) {
            editState.startRecording();
        }
    }

    @Override
    public void stopRecording() {
        if (editState != null) {
            editState.stopRecording();
        }
    }

    @Override
    public void toggleAnnotationInspector() {
        // Nothing to toggle if the inspector is not attached.
        if (annotationInspectorController == null) {
            return;
        }

        annotationInspectorController.toggleAnnotationInspector(true);
    }

    @Override
    public void unbindAnnotationInspectorController() {
        // The inspectorPending flag is left as it is, so a later bind still sends the change
        // notification if the flag was set before.
        this.annotationInspectorController = null;
    }
}
