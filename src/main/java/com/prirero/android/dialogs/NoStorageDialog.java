/*
 * Shows a localized alert asking the user to insert a storage card, with an icon and no buttons.
 */
package com.prirero.android.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import androidx.appcompat.app.AlertDialog;
import o.Translator;

public class NoStorageDialog extends DialogFragment {

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without buttons and with cancelling disabled, only code can dismiss this dialog.
        setCancelable(false);

        final Translator localizer = new Translator();

        return new AlertDialog.Builder(getActivity())
                .setTitle(localizer.translate("general.sd_card_missed"))
                .setMessage(localizer.translate("general.insert_sd_card"))
                .setIcon(R.drawable.alert).create();
    }
}
