package o;

import android.view.View;

/**
 * Forwards every click to the stored target's handleClick. The clicked view is
 * ignored.
 */
public final class OnClickDelegate implements View.OnClickListener {
    private ClickTarget target;

    public OnClickDelegate(ClickTarget target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.handleClick();
    }
}
