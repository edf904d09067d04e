/*
 * Forwards every click to the wrapped item's handleClick, whichever view was clicked.
 */
package o;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    private ClickableItem item;

    public ClickListener(ClickableItem clickableItem) {
        item = clickableItem;
    }

    @Override
    public final void onClick(android.view.View view) {
        item.handleClick();
    }
}
