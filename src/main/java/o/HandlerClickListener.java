/*
 * Forwards every click to ClickHandler.handleClick with the stored handler; the clicked view is
 * ignored.
 */
package o;

import android.view.View;

public final class HandlerClickListener implements View.OnClickListener {
    private ClickHandler handler;

    public HandlerClickListener(ClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        ClickHandler.handleClick(this.handler);
    }
}
