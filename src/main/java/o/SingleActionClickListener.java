/*
 * Click listener that ignores the view and passes the stored host to the static
 * SingleActionHost.handleAction.
 */
package o;

import android.view.View;

public final class SingleActionClickListener implements View.OnClickListener {
    private SingleActionHost host;

    public SingleActionClickListener(SingleActionHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        SingleActionHost.handleAction(this.host);
    }
}
