/*
 * Forwards each key code to KeyInputView.handleKey for the captured view and returns its result as
 * whether the event was consumed.
 */
package o;

import android.view.KeyEvent;
import android.view.View;

public final class SchemaKeyListener implements View.OnKeyListener {
    private KeyInputView schema;

    public SchemaKeyListener(KeyInputView schema) {
        this.schema = schema;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return KeyInputView.handleKey(this.schema, keyCode);
    }
}
