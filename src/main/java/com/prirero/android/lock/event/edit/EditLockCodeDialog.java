/*
 * Preference dialog fragment for changing a lock code: it binds three masked input fields for the
 * old, new and confirmed code plus a subtitle, and reads two flags from its arguments. onClick
 * remembers a positive click, and onDismiss then hands the three entered strings to the owning
 * EditLockCodePreference's codeSaver. Errors come back through showError, which marks one field
 * and shows the same dialog again; while that dialog is showing, onDismiss skips the base
 * dismissal. When the app lock alert flag is set, the inputs are hidden and nothing is saved.
 */
package com.prirero.android.lock.event.edit;

import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.android.lock.data.LockFieldType;
import com.prirero.copaa17.R;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import o.Translator;

public class EditLockCodeDialog extends PreferenceDialogFragmentCompat implements DialogPreference.TargetFragment {
    /**
     * Bundle name for the preference key; EditLockCodePreference fills this and the two flag names
     * below when it builds this fragment.
     */
    public static final String KEY_ARG = "key";

    public static final String SHOW_DIGIT_KEYBOARD_ARG = "showDigitKeyboard";
    public static final String SHOW_APP_LOCK_ALERT_ARG = "showAppLockAlert";

    private TextInputLayout oldPasswordTextInputLayout;
    private TextInputLayout newPasswordTextInputLayout;
    private TextInputLayout newPasswordConfirmTextInputLayout;

    private EditText oldPasswordTextInputEditText;
    private EditText newPasswordTextInputEditText;
    private EditText newPasswordConfirmTextInputEditText;

    private AlertDialog alertDialog;
    private TextView editLockSubtitleTextView;

    private boolean showDigitKeyboard;
    private boolean showAppLockAlert;

    /**
     * Last button passed to onClick; 0 matches none of the dialog button constants, so it stands
     * for no pending save.
     */
    private int whichButtonClicked;

    private static final String APP_LOCK_ENABLED_ERROR_MSG = "App lock is set, event lock is disabled";

    private static final String PASSWORD_OLD_HINT_TEXT = "event_lock.label.old_password";
    private static final String PASSWORD_NEW_HINT_TEXT = "event_lock.label.new_password";
    private static final String PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.confirm_new_password";
    private static final String SUBTITLE_TEXT = "event_lock.label.subtitle";

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Both flags are read again on each bind, and a missing argument reads as false.
        showDigitKeyboard = getArguments().getBoolean(SHOW_DIGIT_KEYBOARD_ARG);
        showAppLockAlert = getArguments().getBoolean(SHOW_APP_LOCK_ALERT_ARG);

        oldPasswordTextInputLayout = view.findViewById(R.id.oldPasswordTextInputLayout);
        newPasswordTextInputLayout = view.findViewById(R.id.newPasswordTextInputLayout);
        newPasswordConfirmTextInputLayout = view.findViewById(R.id.newPasswordConfirmTextInputLayout);

        oldPasswordTextInputEditText = view.findViewById(R.id.oldPasswordTextInputEditText);
        newPasswordTextInputEditText = view.findViewById(R.id.newPasswordTextInputEditText);
        newPasswordConfirmTextInputEditText = view.findViewById(R.id.newPasswordConfirmTextInputEditText);

        editLockSubtitleTextView = view.findViewById(R.id.event_lock_subtitle);

        // Order matters: the translated subtitle is set first so that showAppLockAlert can
        // overwrite it with the alert text, and all three calls need the views looked up above.
        setI18NTranslations();

        useDigitKeyboard();

        showAppLockAlert();
    }

    private void useDigitKeyboard() {
        // Only the new and confirm fields switch to number input; the old code field is a masked
        // text password in both branches, and every field keeps the password transformation so
        // digits are masked too.
        if (showDigitKeyboard) {
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {
            oldPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            newPasswordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            newPasswordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showAppLockAlert() {
        // onDismiss checks the same flag, so the hidden, empty fields are never passed to the code
        // saver.
        if (showAppLockAlert) {
            // hide inputs
            oldPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordTextInputLayout.setVisibility(View.GONE);
            newPasswordConfirmTextInputLayout.setVisibility(View.GONE);

            // show alert
            editLockSubtitleTextView.setText(APP_LOCK_ENABLED_ERROR_MSG);
        }
    }

    private void setI18NTranslations() {
        // A new Translator is made on each bind, and every hint and the subtitle come from its
        // translate call with the label key.
        Translator translator = new Translator();
        oldPasswordTextInputLayout.setHint(translator.translate(PASSWORD_OLD_HINT_TEXT));
        newPasswordTextInputLayout.setHint(translator.translate(PASSWORD_NEW_HINT_TEXT));
        newPasswordConfirmTextInputLayout.setHint(translator.translate(PASSWORD_CONFIRM_HINT_TEXT));
        editLockSubtitleTextView.setText(translator.translate(SUBTITLE_TEXT));
    }

    /**
     * Left empty: saving runs in onDismiss, which uses its own whichButtonClicked instead of this
     * flag.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // super keeps the base class's record of the button; the copy stored here is the one that
        // drives the save.
        super.onClick(dialog, which);
        whichButtonClicked = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Kept so that showError, called later, can show this dialog again; before the first
        // dismissal it is null and showError reopens nothing.
        alertDialog = (AlertDialog) dialog;

        if (!showAppLockAlert && whichButtonClicked == DialogInterface.BUTTON_POSITIVE) {
            // Reset before saving, so a later dismissal, such as one after an error has reopened
            // the dialog, saves again only after a new positive click.
            whichButtonClicked = 0;
            String oldPassword = oldPasswordTextInputEditText.getText().toString();
            String newPassword = newPasswordTextInputEditText.getText().toString();
            String newPasswordConfirm = newPasswordConfirmTextInputEditText.getText().toString();

            ((EditLockCodePreference) getPreference()).codeSaver.saveCode(oldPassword, newPassword, newPasswordConfirm);
        }

        // A reported error has shown the dialog again: it stays this fragment's.
        if (!alertDialog.isShowing()) super.onDismiss(dialog);
    }

    @Override
    public Preference findPreference(CharSequence key) {
        // Any key gets the preference this fragment holds from getPreference().
        return getPreference();
    }

    public void showError(LockFieldType lockFieldType, String errorMessage) {
        // A field type with no case here marks no field but still reaches the reopen below.
        switch (lockFieldType) {
            case OLD_PASSWORD:
                oldPasswordTextInputLayout.setErrorEnabled(true);
                oldPasswordTextInputLayout.setError(errorMessage);
                break;
            case PASSWORD:
                newPasswordTextInputLayout.setErrorEnabled(true);
                newPasswordTextInputLayout.setError(errorMessage);
                break;
            case CONFIRM_PASSWORD:
                newPasswordConfirmTextInputLayout.setErrorEnabled(true);
                newPasswordConfirmTextInputLayout.setError(errorMessage);
                break;

        }

        // reopen dialog after error
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void clearErrors() {
        // Each of the three layouts gets its error turned off and its text emptied; showError
        // turns one of them back on.
        oldPasswordTextInputLayout.setErrorEnabled(false);
        oldPasswordTextInputLayout.setError("");
        newPasswordTextInputLayout.setErrorEnabled(false);
        newPasswordTextInputLayout.setError("");
        newPasswordConfirmTextInputLayout.setErrorEnabled(false);
        newPasswordConfirmTextInputLayout.setError("");
    }
}
