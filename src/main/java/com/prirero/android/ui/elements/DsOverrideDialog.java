/*
 * Modal dialog with one text field prefilled with the last used custom address. The address is
 * passed in through the fragment arguments.
 */
package com.prirero.android.ui.elements;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import androidx.appcompat.app.AlertDialog;

public class DsOverrideDialog extends DialogFragment {

	/**
	 * Key under which newInstance stores the address, and which onCreateDialog reads back.
	 */
	private static final String	LAST_USED_CUSTOM_DS_URL	= "last_used_custom_ds_url";
	private OverrideListener	mListener;
	private EditText				mAddress;

	public interface OverrideListener {
	}

	public static DsOverrideDialog newInstance(String lastUsedUrl,
				OverrideListener listener) {
		DsOverrideDialog f = new DsOverrideDialog();
		f.setDsOverrideDialog(listener);

		// The address goes in the arguments bundle, which Android restores when it recreates the
		// fragment; plain fields such as the listener are not restored.
		Bundle args = new Bundle();
		args.putString(LAST_USED_CUSTOM_DS_URL, lastUsedUrl);
		f.setArguments(args);
		return f;
	}

	private void setDsOverrideDialog(OverrideListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// getArguments is only set by newInstance; a fragment built with the bare constructor
		// would fail here with a null pointer.
		String lastUrl = getArguments().getString(LAST_USED_CUSTOM_DS_URL);
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Only the two buttons can close the dialog; back presses and outside touches are ignored.
		setCancelable(false);
		// The layout root must be an EditText. It is inflated without a parent because AlertDialog
		// attaches it through setView.
		mAddress = (EditText) inflater.inflate(R.layout.ds_override_dialog, null);
		mAddress.setText(lastUrl);
		builder.setView(mAddress).setTitle("DS Override")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// the listener declares no callbacks, so nothing is reported
						OverrideListener listener = mListener;
						mAddress.getText();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						OverrideListener listener = mListener;
					}
				});
		return builder.create();
	}
}
