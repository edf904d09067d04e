/*
 * Click listener that ignores the clicked view and calls handleFirstAction on the host given at
 * construction.
 */
package o;

import android.view.View;

public final class FirstActionClickListener implements View.OnClickListener {
    private DualActionHost host;

    public FirstActionClickListener(DualActionHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.handleFirstAction();
    }
}
