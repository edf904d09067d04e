/*
 * Holds two listener collections, one for entering and leaving text selection mode and one for
 * selection changes, and passes each event to every listener in the matching collection. Every
 * dispatch first calls the private b() check. The collections only change through the add, remove
 * and clear methods.
 */
package com.pspdfkit.framework.views.document;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.ng;
import com.pspdfkit.framework.qb;

import o.JsonGenerationException;
import o.quoteChar;

/**
 * Helper class - handles dispatching events for text selection listeners.
 */
public class i implements qb {

    /**
     * Mode listeners, notified by a(quoteChar) on entry and b(quoteChar) on exit.
     */
    private final cg<JsonGenerationException.IconCompatParcelizer> a = new cg<JsonGenerationException.IconCompatParcelizer>();
    /**
     * Change listeners, used by the two TextSelection overloads.
     */
    private final cg<JsonGenerationException.RemoteActionCompatParcelizer> b = new cg<JsonGenerationException.RemoteActionCompatParcelizer>();

    public void a(quoteChar readState) {
        b();
        for (JsonGenerationException.IconCompatParcelizer listener : a) {
            listener.onEnterTextSelectionMode(readState);
        }
    }

    public void addOnTextSelectionChangeListener(JsonGenerationException.RemoteActionCompatParcelizer listener) {
        b.add(listener);
    }

    public void addOnTextSelectionModeChangeListener(JsonGenerationException.IconCompatParcelizer listener) {
        a.add(listener);
    }

    public void b(quoteChar readState) {
        b();
        for (JsonGenerationException.IconCompatParcelizer listener : a) {
            listener.onExitTextSelectionMode(readState);
        }
    }

    public void removeOnTextSelectionChangeListener(JsonGenerationException.RemoteActionCompatParcelizer listener) {
        b.remove(listener);
    }

    public void removeOnTextSelectionModeChangeListener(JsonGenerationException.IconCompatParcelizer listener) {
        a.remove(listener);
    }

    /**
     * After-change notice goes to every change listener, and no return value is checked.
     */
    public void a(TextSelection previousTextSelection, TextSelection currentTextSelection) {
        b();
        for (JsonGenerationException.RemoteActionCompatParcelizer listener : b) {
            listener.onAfterTextSelectionChange(previousTextSelection, currentTextSelection);
        }
    }

    /**
     * Veto check: the first listener returning false stops the loop. With three listeners where
     * the second rejects, the third is never asked and the result is false. It returns true if all
     * accept or none are registered.
     */
    public boolean b(TextSelection previousTextSelection, TextSelection currentTextSelection) {
        b();
        for (JsonGenerationException.RemoteActionCompatParcelizer listener : b) {
            if (!listener.onBeforeTextSelectionChange(previousTextSelection, currentTextSelection)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs before each dispatch and passes its message to ng.b.
     */
    private void b() {
        ng.b("Text selection listeners touched on non ui thread.");
    }

    /**
     * Empties both collections; after this b(TextSelection, TextSelection) returns true and the
     * other dispatches reach no one.
     */
    public void a() {
        b.clear();
        a.clear();
    }
}
