package o;

import android.view.View;

public final class FocusClearListener implements View.OnFocusChangeListener {
    private InputPanel panel;

    public FocusClearListener(InputPanel panel) {
        this.panel = panel;
    }

    // Clears the input once it loses focus.
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // hasFocus is false when focus leaves, so gaining focus never clears typed text.
        if (!hasFocus) {
            this.panel.binding.input.setText("");
        }
    }
}
