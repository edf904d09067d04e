package o;

import android.widget.EditText;

/** The panel whose input FocusClearListener clears once it loses focus. */
public abstract class InputPanel {
    public Binding binding;

    public static final class Binding {
        public EditText input;
    }
}
