/*
 * Base for executors that undo and redo one Edit type, given as a non-null Class. undo and redo
 * run the subclass's doUndo or doRedo. Only if that does not throw do they tell the optional
 * listener, on the Android main thread.
 */
package com.pspdfkit.framework;

import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class UndoableEdit<T extends Edit> implements EditExecutor<T> {
    private final Class<T> editClass;
    private final UndoListener<? super T> listener;

    protected abstract void doRedo(T edit) throws RedoEditFailedException;

    protected abstract void doUndo(T edit) throws UndoEditFailedException;

    public interface UndoListener<T extends Edit> {
        void onEditExecuted(UndoableEdit<? extends T> undoableEdit, T edit);
    }

    protected UndoableEdit(Class<T> editClass, UndoListener<? super T> listener) {
        Preconditions.checkNotNull(editClass, "editClass");
        this.editClass = editClass;
        // May be null, and then no notification is sent.
        this.listener = listener;
    }

    public final Class<T> getEditClass() {
        return this.editClass;
    }

    public final void redo(T edit) throws RedoEditFailedException {
        doRedo(edit);
        notifyListener(edit);
    }

    public final void undo(T edit) throws UndoEditFailedException {
        doUndo(edit);
        notifyListener(edit);
    }

    private void notifyListener(final T edit) {
        UndoListener<? super T> undoListener = this.listener;
        if (undoListener != null) {
            // Delivery is posted through observeOn, so it runs after undo or redo has returned,
            // even on the main thread. Listener exceptions are logged, not rethrown.
            Observable.just(undoListener).observeOn(AndroidSchedulers.mainThread()).subscribe(undoExecutorListener -> {
                try {
                    undoExecutorListener.onEditExecuted(this, edit);
                } catch (Exception e) {
                    PdfLog.e("PSPDFKit.UndoRedo", e, "UndoExecutorListener listener threw unexpected exception");
                }
            });
        }
    }
}
