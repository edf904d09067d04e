package com.prirero.android.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import o.DialogBuilder;
import o.Injection;
import o.Localizer;

public class NoStorageDialog extends DialogFragment {

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside taps cannot close it, and no button is set, so the dialog stays
        // until closed in code.
        setCancelable(false);

        final Localizer localizer = Injection.getLocalizer();

        return new DialogBuilder(getActivity())
                .setTitle(Localizer.getString(localizer, "general.sd_card_missed", null, 2, null))
                .setMessage(Localizer.getString(localizer, "general.insert_sd_card", null, 2, null))
                .setIcon(R.drawable.alert).create();
    }
}
