package o;

import android.view.KeyEvent;

/** What EditorActionForwarder hands an editor action to. */
public interface EditorActionTarget {
    boolean handleEditorAction(int actionId, KeyEvent keyEvent);

    static boolean handleEditorAction(EditorActionTarget target, int actionId, KeyEvent keyEvent) {
        return target.handleEditorAction(actionId, keyEvent);
    }
}
