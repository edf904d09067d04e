/*
 * Click listener that forwards every click on any view to its ActionHost's performAction method.
 */
package app;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    private ActionHost owner;

    public ActionClickListener(ActionHost owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.performAction();
    }
}
