package o;

import android.view.View;

/**
 * On every click, calls the stored target's handleClick and ignores the view.
 */
public final class NextTokenClickListener implements View.OnClickListener {
    private ClickTarget target;

    public NextTokenClickListener(ClickTarget target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.target.handleClick();
    }
}
