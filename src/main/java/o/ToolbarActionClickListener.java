/*
 * Click listener that performs its stored ToolbarAction through a static call.
 */
package o;

import android.view.View;

public final class ToolbarActionClickListener implements View.OnClickListener {
    private ToolbarAction action;

    public ToolbarActionClickListener(ToolbarAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is ignored.
        ToolbarAction.perform(action);
    }
}
