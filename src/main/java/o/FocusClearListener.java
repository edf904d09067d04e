package o;

import android.view.View;

public final class FocusClearListener implements View.OnFocusChangeListener {
    private InputPanel panel;

    public FocusClearListener(InputPanel panel) {
        this.panel = panel;
    }

    // Clears the input once it loses focus.
    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is false when focus leaves, so gaining focus never clears typed text.
        if (!z) {
            this.panel.binding.input.setText("");
        }
    }
}
