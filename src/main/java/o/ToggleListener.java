/*
 * Passes each checked-state change of a compound button, with its new state, to
 * CheckedStateController.applyChecked for the controller given at construction.
 */
package o;

import android.widget.CompoundButton;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    private CheckedStateController target;

    public ToggleListener(CheckedStateController controller) {
        this.target = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CheckedStateController.applyChecked(this.target, isChecked);
    }
}
