/*
 * Dialog click listener that ignores which button was pressed and runs ActivityAction with the
 * activity of the enclosing instance of navUi.
 */
package o;

import android.content.DialogInterface;

import com.prirero.android.notes.NoteNavUi$5;

public final class NoteNavDialogListener implements DialogInterface.OnClickListener {
    private NoteNavUi$5 navUi;

    public NoteNavDialogListener(NoteNavUi$5 navUi) {
        this.navUi = navUi;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The activity is looked up at click time, not when the listener is built.
        ActivityAction.run(navUi.this$0.requireActivity());
    }
}
