/*
 * Calls onQnAClicked on the ActionButtons' callbacks for each click and ignores the clicked view.
 */
package o;

import android.view.View;

public final class QnAClickListener implements View.OnClickListener {

    private ActionButtons buttons;

    @Override
    public final void onClick(View view) {
        buttons.callbacks.onQnAClicked();
    }

    public QnAClickListener(ActionButtons buttons) {
        this.buttons = buttons;
    }
}
