/*
 * Forwards every click to FinishAction.finish with the action given at construction; the clicked
 * view is ignored.
 */
package o;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    private FinishAction action;

    public FinishClickListener(FinishAction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        FinishAction.finish(this.action);
    }
}
