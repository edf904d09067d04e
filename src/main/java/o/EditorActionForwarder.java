/*
 * Adapts EditorActionTarget to a TextView editor-action listener through its static
 * handleEditorAction.
 */
package o;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionForwarder implements TextView.OnEditorActionListener {
    private EditorActionTarget target;

    public EditorActionForwarder(EditorActionTarget target) {
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int n, KeyEvent keyEvent) {
        // The TextView is not passed on; the returned flag tells the TextView whether the action
        // was consumed.
        return EditorActionTarget.handleEditorAction(this.target, n, keyEvent);
    }
}
