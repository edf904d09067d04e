/*
 * Completion observer for creating a note annotation, holding the creator and the new annotation.
 * On success, it records an undo snapshot, selects the note, notifies the fragment, enters editing
 * mode, opens the editor and sends an analytics event. On failure, it only logs.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.utils.PdfLog;

import o.clearOldPosition;
import o.setItemPrefetchEnabled;

/** The observer implementation for note annotation creation. */
class NoteCreateObserver extends CompletableCallback {

    final NoteAnnotationCreator owner;
    final clearOldPosition position;

    NoteCreateObserver(NoteAnnotationCreator owner, clearOldPosition position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onComplete() {
        // The callbacks are cast to AnnotationEditRecorder below, so the controller must return
        // callbacks of that type or a ClassCastException is thrown.
        AnnotationCallbacks callbacks = owner.controller.getAnnotationCallbacks();
        AnnotationSnapshot snapshot = AnnotationSnapshot.create(position);
        ((AnnotationEditRecorder) callbacks).record(snapshot);
        // The note is selected on the page editor before the fragment is told of the change and
        // switched into editing mode, so editing starts on the new note.
        owner.pageView.getPageEditor().selectAnnotations(false, new setItemPrefetchEnabled[] {position});
        owner.controller.getFragment().notifyAnnotationHasChanged(position);
        owner.controller.getFragment().enterAnnotationEditingMode(position);
        owner.controller.showAnnotationEditor(position);
        ServiceLocator.getAnalytics().event("create_annotation").addAnnotationData(position).send();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Errors are only logged, so nothing is selected, recorded or shown when creation fails.
        PdfLog.e("PSPDFKit.NoteAnnotations", e, "Failed to create note annotation.");
    }
}
