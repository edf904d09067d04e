package o;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    private ActionHandler handler;

    public ActionClickListener(ActionHandler handler) {
        this.handler = handler;
    }


    @Override
    public final void onClick(View v) {
        // Every click, whichever view, runs the handler's action.
        ActionHandler.handleAction(this.handler);
    }
}
