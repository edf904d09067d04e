package o;

import android.view.View;

/**
 * Forwards each focus change to FocusOwner.handleFocusChange for its owner.
 */
public final class TypeNameFocusListener implements View.OnFocusChangeListener {
    private FocusOwner owner;

    public TypeNameFocusListener(FocusOwner focusOwner) {
        this.owner = focusOwner;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        FocusOwner.handleFocusChange(this.owner, z);
    }
}
