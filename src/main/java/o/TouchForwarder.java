/*
 * Sends every touch on a view to TouchHost.handleTouch for the stored host, ignoring the view and
 * the event, and returns its result as whether the touch was consumed.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder implements View.OnTouchListener {
    private TouchHost target;

    public TouchForwarder(TouchHost snackbarContentLayout) {
        this.target = snackbarContentLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TouchHost.handleTouch(this.target);
    }
}
