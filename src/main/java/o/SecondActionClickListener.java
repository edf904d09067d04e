/*
 * Click listener that ignores the clicked view and calls handleSecondAction on the host given at
 * construction.
 */
package o;

import android.view.View;

public final class SecondActionClickListener implements View.OnClickListener {
    private DualActionHost host;

    public SecondActionClickListener(DualActionHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.handleSecondAction();
    }
}
