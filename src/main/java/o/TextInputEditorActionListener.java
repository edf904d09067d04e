/*
 * Adapts TextView editor-action callbacks to the static TextInputForm.onEditorAction, passing
 * along a stored form and listener.
 */
package o;

import android.view.KeyEvent;
import android.widget.TextView;

public final class TextInputEditorActionListener implements TextView.OnEditorActionListener {

    private TextInputForm typeName;
    private TextInputForm.Listener editorListener;

    public TextInputEditorActionListener(TextInputForm typeName, TextInputForm.Listener editorListener) {
        this.typeName = typeName;
        this.editorListener = editorListener;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
        // The KeyEvent is dropped; only the view and action ID are forwarded, and the result tells
        // TextView whether the action was consumed.
        return TextInputForm.onEditorAction(typeName, editorListener, textView, actionID);
    }
}
