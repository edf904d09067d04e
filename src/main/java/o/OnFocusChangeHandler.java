/*
 * Forwards each focus change of the view it is attached to as a boolean to its FocusOwner, without
 * passing on which view changed.
 */
package o;

import android.view.View;

public final class OnFocusChangeHandler implements View.OnFocusChangeListener {
    private FocusOwner owner;

    public OnFocusChangeHandler(FocusOwner owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        this.owner.handleFocusChange(hasFocus);
    }
}
