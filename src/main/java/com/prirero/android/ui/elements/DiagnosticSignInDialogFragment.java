/*
 * Modal dialog that asks for a diagnostic password in a single text field. Confirming compares the
 * typed text with a fixed list, and on a match it calls the listener given to newInstance with the
 * fragment's context. A wrong entry or Cancel simply closes the dialog, with no message.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import java.util.Arrays;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import o.Translator;

/**
 * Create it through {@link #newInstance(PasswordMatchListener)}, which sets the listener.
 * <br>
 * This dialog asks the user for the diagnostic password.
 */
public class DiagnosticSignInDialogFragment extends DialogFragment {

	/**
	 * List.contains uses equals, so a match must be exact: case counts and surrounding spaces are
	 * not trimmed.
	 */
	private List<String> passwords = Arrays.asList("<diagnostic-password-1>", "<diagnostic-password-2>", "<diagnostic-password-3>");
	private String mEnteredPassword;
	private PasswordMatchListener mListener;


	/**
	 * The listener is kept only in a field and not in the arguments, so a fragment the system
	 * recreates holds null; the null check in onClick covers this.
	 */
	public static DiagnosticSignInDialogFragment newInstance(PasswordMatchListener listener) {
		DiagnosticSignInDialogFragment dialog = new DiagnosticSignInDialogFragment();
		dialog.setMatchedPasswordListener(listener);
		return dialog;
	}

	private void setMatchedPasswordListener(PasswordMatchListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final Translator lang = new Translator();

		// Back press and outside touches do not dismiss the dialog; only its buttons close it.
		setCancelable(false);
		// The layout's root view must itself be an EditText, since the inflated view is cast
		// directly.
		final EditText input = (EditText) inflater.inflate(R.layout.diagnostic_code_dialog, null);
		builder.setView(input).setTitle(lang.translate("diagnostic.validation.alert.title", new Object[0]))
				.setMessage(lang.translate("diagnostic.validation.alert.text", new Object[0]))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mEnteredPassword = input.getText().toString();
						// The alert closes on any positive click, so a mismatch just dismisses it
						// without feedback.
						if (passwords.contains(mEnteredPassword)) {
							if (mListener != null) {
								mListener.onPasswordMatched(getContext());
							}
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		return builder.create();
	}

	public interface PasswordMatchListener {
		void onPasswordMatched(Context context);
	}
}
