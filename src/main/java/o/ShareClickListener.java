/*
 * Calls onShareClicked on the ActionButtons' callbacks for each click and ignores the clicked
 * view.
 */
package o;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {

    private ActionButtons buttons;

    @Override
    public final void onClick(View view) {
        buttons.callbacks.onShareClicked();
    }

    public ShareClickListener(ActionButtons buttons) {
        this.buttons = buttons;
    }
}
