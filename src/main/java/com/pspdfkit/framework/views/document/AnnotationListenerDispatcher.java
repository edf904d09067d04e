/*
 * Fans annotation events out to separate listener lists for creation mode, creation mode settings,
 * editing mode, selection, deselection and provider updates. The notify methods and
 * prepareAnnotationSelection are meant for the UI thread and loop over one matching list. Provider
 * callbacks may arrive on any thread and are delivered on the main looper. The dispatcher
 * registers itself at the current document's annotation provider only while at least one update
 * listener exists, and setDocument moves that registration when the document changes.
 */
package com.pspdfkit.framework.views.document;

import android.os.Handler;
import android.os.Looper;

import com.pspdfkit.framework.ListenerList;
import com.pspdfkit.framework.ThreadUtils;
import com.pspdfkit.framework.AnnotationManagerHost;

import java.util.List;

import internal.AnnotationManager;
import internal.Annotation;
import internal.AnnotationCreationMode;
import internal.AnnotationEditingMode;
import internal.PdfDocument;
import internal.AnnotationSelectionDecorator;
import internal.AnnotationProvider;

public class AnnotationListenerDispatcher implements AnnotationManagerHost, AnnotationProvider.AnnotationProviderListener {
    /**
     * Receives the enter, change and exit events for annotation creation mode.
     */
    private final ListenerList<AnnotationManager.AnnotationCreationModeListener> creationModeChangeListeners = new ListenerList<>();
    private final ListenerList<AnnotationManager.AnnotationCreationModeSettingsListener> creationModeSettingsListeners = new ListenerList<>();
    private final ListenerList<AnnotationManager.AnnotationDeselectedListener> annotationDeselectedListeners = new ListenerList<>();
    /**
     * Receives the enter, change and exit events for annotation editing mode.
     */
    private final ListenerList<AnnotationManager.AnnotationEditingModeListener> editingModeChangeListeners = new ListenerList<>();
    private PdfDocument document;
    /**
     * Besides being notified of selections, these listeners can veto a selection through
     * prepareAnnotationSelection.
     */
    private final ListenerList<AnnotationManager.AnnotationSelectedListener> annotationSelectedListeners = new ListenerList<>();
    // Registers or unregisters this dispatcher at the document whenever the listener list changes.
    private final ListenerList<AnnotationProvider.AnnotationProviderListener> annotationUpdatedListeners = new ListenerList<>(listeners -> updateUpdatedListener());
    /**
     * Bound to the main looper, so provider events posted from worker threads run on the UI
     * thread; clearListeners drops anything still queued.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Called first in each notify method and in prepareAnnotationSelection, passing a fixed
     * message to ThreadUtils.warn.
     */
    private void assertUiThread() {
        ThreadUtils.warn("Annotation listeners touched on non ui thread.");
    }

    /**
     * Keeps the document registration in step with the list: an empty list removes this dispatcher
     * from the provider and a non-empty list adds it. Without a document this does nothing, and
     * setDocument calls it again once a document is set.
     */
    private void updateUpdatedListener() {
        if (this.document != null) {
            if (this.annotationUpdatedListeners.isEmpty()) {
                this.document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
            } else {
                this.document.getAnnotationProvider().addOnAnnotationUpdatedListener(this);
            }
        }
    }

    @Override
    public void addOnAnnotationCreationModeChangeListener(AnnotationManager.AnnotationCreationModeListener listener) {
        this.creationModeChangeListeners.add(listener);
    }

    @Override
    public void addOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.AnnotationCreationModeSettingsListener listener) {
        this.creationModeSettingsListeners.add(listener);
    }

    @Override
    public void addOnAnnotationDeselectedListener(AnnotationManager.AnnotationDeselectedListener listener) {
        this.annotationDeselectedListeners.add(listener);
    }

    @Override
    public void addOnAnnotationEditingModeChangeListener(AnnotationManager.AnnotationEditingModeListener listener) {
        this.editingModeChangeListeners.add(listener);
    }

    @Override
    public void addOnAnnotationSelectedListener(AnnotationManager.AnnotationSelectedListener listener) {
        this.annotationSelectedListeners.add(listener);
    }

    @Override
    public void addOnAnnotationUpdatedListener(AnnotationProvider.AnnotationProviderListener listener) {
        this.annotationUpdatedListeners.add(listener);
    }

    public void clearListeners() {
        this.annotationUpdatedListeners.clear();
        this.creationModeChangeListeners.clear();
        this.creationModeSettingsListeners.clear();
        this.editingModeChangeListeners.clear();
        this.annotationSelectedListeners.clear();
        this.annotationDeselectedListeners.clear();
        // Posted but not yet run deliveries are discarded, so no queued provider event reaches
        // listeners after clearing.
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    public void notifyAnnotationCreationModeChange(AnnotationCreationMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationCreationModeListener listener : this.creationModeChangeListeners) {
            listener.onChangeAnnotationCreationMode(mode);
        }
    }

    public void notifyAnnotationCreationModeSettingsChange(AnnotationCreationMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationCreationModeSettingsListener listener : this.creationModeSettingsListeners) {
            listener.onAnnotationCreationModeSettingsChange(mode);
        }
    }

    public void notifyAnnotationDeselected(Annotation annotation, boolean z) {
        assertUiThread();
        for (AnnotationManager.AnnotationDeselectedListener listener : this.annotationDeselectedListeners) {
            listener.onAnnotationDeselected(annotation, z);
        }
    }

    public void notifyAnnotationEditingModeChange(AnnotationEditingMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationEditingModeListener listener : this.editingModeChangeListeners) {
            listener.onChangeAnnotationEditingMode(mode);
        }
    }

    public void notifyAnnotationSelected(Annotation annotation, boolean z) {
        assertUiThread();
        for (AnnotationManager.AnnotationSelectedListener listener : this.annotationSelectedListeners) {
            listener.onAnnotationSelected(annotation, z);
        }
    }

    /**
     * Enter, change and exit events all use the creation mode list, so one listener sees the whole
     * creation mode lifecycle.
     */
    public void notifyEnterAnnotationCreationMode(AnnotationCreationMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationCreationModeListener listener : this.creationModeChangeListeners) {
            listener.onEnterAnnotationCreationMode(mode);
        }
    }

    /**
     * Enter, change and exit events for editing mode likewise share the editing mode list.
     */
    public void notifyEnterAnnotationEditingMode(AnnotationEditingMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationEditingModeListener listener : this.editingModeChangeListeners) {
            listener.onEnterAnnotationEditingMode(mode);
        }
    }

    public void notifyExitAnnotationCreationMode(AnnotationCreationMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationCreationModeListener listener : this.creationModeChangeListeners) {
            listener.onExitAnnotationCreationMode(mode);
        }
    }

    public void notifyExitAnnotationEditingMode(AnnotationEditingMode mode) {
        assertUiThread();
        for (AnnotationManager.AnnotationEditingModeListener listener : this.editingModeChangeListeners) {
            listener.onExitAnnotationEditingMode(mode);
        }
    }

    @Override
    public void onAnnotationCreated(Annotation annotation) {
        // On the UI thread, listeners get the event synchronously. Otherwise it is posted, and the
        // lambda iterates the list as it stands when the post runs, so a listener removed in
        // between is skipped and one added in between is included.
        if (ThreadUtils.isOnUiThread()) {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationCreated(annotation);
            }
            return;
        }
        this.uiHandler.post(() -> {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationCreated(annotation);
            }
        });
    }

    @Override
    public void onAnnotationRemoved(Annotation annotation) {
        // Same rule as onAnnotationCreated: deliver directly on the UI thread, otherwise post to
        // the main looper.
        if (ThreadUtils.isOnUiThread()) {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationRemoved(annotation);
            }
            return;
        }
        this.uiHandler.post(() -> {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationRemoved(annotation);
            }
        });
    }

    @Override
    public void onAnnotationUpdated(Annotation annotation) {
        if (ThreadUtils.isOnUiThread()) {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationUpdated(annotation);
            }
            return;
        }
        this.uiHandler.post(() -> {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationUpdated(annotation);
            }
        });
    }

    /**
     * The index and both lists are forwarded unchanged to each listener, with the same
     * direct-or-post rule as the other provider callbacks.
     */
    @Override
    public void onAnnotationZOrderChanged(int i, List<Annotation> list, List<Annotation> list2) {
        if (ThreadUtils.isOnUiThread()) {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationZOrderChanged(i, list, list2);
            }
            return;
        }
        this.uiHandler.post(() -> {
            for (AnnotationProvider.AnnotationProviderListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationZOrderChanged(i, list, list2);
            }
        });
    }

    /**
     * Every selected listener may veto the selection. The first listener returning false ends the
     * loop, so later listeners are not asked, and false is returned; with no listeners the result
     * is true.
     */
    public boolean prepareAnnotationSelection(AnnotationSelectionDecorator decorator, Annotation annotation, boolean z) {
        assertUiThread();
        for (AnnotationManager.AnnotationSelectedListener listener : this.annotationSelectedListeners) {
            if (!listener.onPrepareAnnotationSelection(decorator, annotation, z)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void removeOnAnnotationCreationModeChangeListener(AnnotationManager.AnnotationCreationModeListener listener) {
        this.creationModeChangeListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.AnnotationCreationModeSettingsListener listener) {
        this.creationModeSettingsListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationDeselectedListener(AnnotationManager.AnnotationDeselectedListener listener) {
        this.annotationDeselectedListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationEditingModeChangeListener(AnnotationManager.AnnotationEditingModeListener listener) {
        this.editingModeChangeListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationSelectedListener(AnnotationManager.AnnotationSelectedListener listener) {
        this.annotationSelectedListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationUpdatedListener(AnnotationProvider.AnnotationProviderListener listener) {
        this.annotationUpdatedListeners.remove(listener);
    }

    /**
     * The previous document's provider is unregistered unless it is null or the same document. The
     * new one is then registered if update listeners exist. Passing null detaches from the old
     * document and leaves this dispatcher unregistered until a document is set again.
     */
    public void setDocument(PdfDocument document) {
        PdfDocument previous = this.document;
        if (!(previous == null || previous == document)) {
            previous.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        }
        this.document = document;
        updateUpdatedListener();
    }
}
