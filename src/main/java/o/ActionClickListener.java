/*
 * Click listener that ignores the clicked view and calls performAction on the ActionHost given at
 * construction.
 */
package o;

import android.view.View;
import app.ActionHost;

public final class ActionClickListener implements View.OnClickListener {
    private ActionHost actionHandler;

    public ActionClickListener(ActionHost actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public final void onClick(View view) {
        actionHandler.performAction();
    }
}
