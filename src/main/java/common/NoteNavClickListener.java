/*
 * Dialog click listener that, whichever button is pressed, runs ActivityActions.perform on the
 * activity of the fragment held by the wrapped listener.
 */
package common;

import android.content.DialogInterface;

import com.prirero.android.notes.NoteNavUi$4;

public final class NoteNavClickListener implements DialogInterface.OnClickListener {

	private NoteNavUi$4 listener;

	public NoteNavClickListener(NoteNavUi$4 listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ActivityActions.perform(listener.fragment.requireActivity());
	}
}
