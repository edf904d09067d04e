/*
 * Shows a localized insufficient-storage alert with an icon and no buttons.
 */
package com.prirero.android.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import androidx.appcompat.app.AlertDialog;
import o.Translator;

public class InsufficientSpaceDialog extends DialogFragment {

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {

        // With no buttons and back presses or outside touches ignored, the user cannot close this
        // alert; it stays until code dismisses the fragment.
        setCancelable(false);

        final Translator localizer = new Translator();

        return new AlertDialog.Builder(getActivity())
                .setTitle(localizer.translate("general.insufficient_storage"))
                .setMessage(localizer.translate("general.insufficient_storage_text"))
                .setIcon(R.drawable.alert).create();

    }
}
