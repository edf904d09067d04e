/*
 * Shows a small dialog that explains what to do about a forgotten password, with every text looked
 * up through Translator by key. Creating the view finds the message and the two buttons, then
 * fills their texts and the dialog title, then wires the buttons. Cancel only closes the dialog,
 * while OK asks the parent ShowLockFragment to send the reset email and then closes.
 */
package com.prirero.android.lock.app.reset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prirero.android.lock.app.show.ShowLockFragment;
import com.prirero.copaa17.R;

import o.Translator;

public class ResetLockDialog extends DialogFragment {

    private static final String FORGOTTEN_PASSWORD_TITLE = "app_lock.label.forgotten_password";
    private static final String FORGOTTEN_PASSWORD_MESSAGE = "app_lock.forgot_password.info";

    private TextView messageTextView;
    private Button okButton;
    private Button cancelButton;

    public static ResetLockDialog newInstance() {
        return new ResetLockDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform light Material dialog theme rather than an app theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reset_app_lock_dialog, container, false);

        messageTextView = (TextView) view.findViewById(R.id.app_lock_message);
        okButton = (Button) view.findViewById(R.id.ok);
        cancelButton = (Button) view.findViewById(R.id.cancel);

        // The texts can only be set after the three views above are found, because initText writes
        // to those fields directly.
        initText();
        initListener();

        return view;
    }

    private void initText() {
        Translator stringResolver = new Translator();
        okButton.setText(stringResolver.translate("general.ok"));
        cancelButton.setText(stringResolver.translate("general.cancel"));

        // The title goes on the dialog window, not on a view in the layout; by the time
        // onCreateView runs, the dialog already exists.
        getDialog().setTitle(stringResolver.translate(FORGOTTEN_PASSWORD_TITLE));
        messageTextView.setText(stringResolver.translate(FORGOTTEN_PASSWORD_MESSAGE));
    }

    private void initListener() {
        okButton.setOnClickListener(view -> sendResetEmail());
        cancelButton.setOnClickListener(view -> dismiss());
    }

    /**
     * Casts the parent fragment to ShowLockFragment, so this dialog must be shown through that
     * fragment's child fragment manager; any other parent fails the cast.
     */
    private void sendResetEmail() {
        ((ShowLockFragment) getParentFragment()).sendResetEmailTap();
        dismiss();
    }

}
