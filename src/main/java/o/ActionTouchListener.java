/*
 * Shared, stateless touch listener that passes each MotionEvent to ActionHandler.handleTouchEvent;
 * its result tells Android whether the touch was consumed.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

public final class ActionTouchListener implements View.OnTouchListener {

    public static final ActionTouchListener INSTANCE = new ActionTouchListener();

    private ActionTouchListener() { }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return ActionHandler.handleTouchEvent(motionEvent);
    }
}
