package o;

import android.view.View;

/**
 * Forwards every click to the handler's performAction; the clicked view is ignored.
 */
public final class ActionClickListener implements View.OnClickListener {
    private ActionHandler actionHandler;

    public ActionClickListener(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public final void onClick(View view) {
        actionHandler.performAction();
    }
}
