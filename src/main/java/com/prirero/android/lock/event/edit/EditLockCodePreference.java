package com.prirero.android.lock.event.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.DialogPreference;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.copaa17.R;

import common.CodeSaverImpl;
import common.EditLockCodeContract;
import common.LockCodeFormats;

/**
 * Opens EditLockCodeDialog and passes the code saver's callbacks on to that single dialog
 * instance.
 */
public class EditLockCodePreference extends DialogPreference implements EditLockCodeContract.LockCallbacks {
    private boolean showDigitKeyboard;
    private boolean showAppLockAlert;

    EditLockCodeContract.CodeSaver codeSaver;

    public EditLockCodeDialog dialog;

    public EditLockCodePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The saver receives this preference so that it can report results back through
        // LockCallbacks.
        codeSaver = new CodeSaverImpl(LockCodeFormats.DEFAULT, this);

        // render our custom layout instead of default EditText provided by DialogPreference
        setDialogLayoutResource(R.layout.edit_lock_code_dialog);

        // set custom positive & negative dialog button text
        setPositiveButtonText(getContext().getString(android.R.string.ok));
        setNegativeButtonText(getContext().getString(android.R.string.cancel));

        // remove custom dialog icon
        setDialogIcon(null);

        // instantiate custom DialogFragment
        dialog = new EditLockCodeDialog();

        // The xml key is a hidden string; without it the dialog finds this preference by its class name.
        if (!hasKey()) setKey(getClass().getName());

        // add key to bundle because we need it in EditLockCodeDialog
        Bundle bundle = new Bundle();
        bundle.putString(EditLockCodeDialog.KEY_ARG, getKey());
        // Both flags are copied while still false. Later calls to enableDigitKeyboard or
        // enableAppLockAlert change only these fields, not the arguments already set on the
        // dialog.
        bundle.putBoolean(EditLockCodeDialog.SHOW_DIGIT_KEYBOARD_ARG, showDigitKeyboard);
        bundle.putBoolean(EditLockCodeDialog.SHOW_APP_LOCK_ALERT_ARG, showAppLockAlert);
        dialog.setArguments(bundle);
    }

    @Override
    public final void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public final void enableDigitKeyboard() {
        showDigitKeyboard = true;
    }

    @Override
    public final void showError(LockFieldType lockFieldType, String errorMessage) {
        dialog.showError(lockFieldType, errorMessage);
    }

    @Override
    public final void clearErrors() {
        dialog.clearErrors();
    }

    @Override
    public final void showToast(final String message) {
        // Posted to the main looper so the saver can call this from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void enableAppLockAlert() {
        showAppLockAlert = true;
    }
}
