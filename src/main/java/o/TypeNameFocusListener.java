/*
 * Turns Android focus events into FocusOwner calls, passing on only the focus flag and dropping
 * the view.
 */
package o;

import android.view.View;

/**
 * Forwards each focus change to its owner's handleFocusChange.
 */
public final class TypeNameFocusListener implements View.OnFocusChangeListener {
    /**
     * Set only in the constructor, so a null owner makes each focus event throw a
     * NullPointerException.
     */
    private FocusOwner owner;

    public TypeNameFocusListener(FocusOwner focusOwner) {
        this.owner = focusOwner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.owner.handleFocusChange(hasFocus);
    }
}
