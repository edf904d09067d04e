package com.prirero.android.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import o.DialogBuilder;
import o.Injection;
import o.Localizer;

public class InsufficientSpaceDialog extends DialogFragment {

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {

        // Back presses and outside taps cannot close this dialog, and the builder sets no buttons.
        setCancelable(false);

        final Localizer localizer = Injection.getLocalizer();

        return new DialogBuilder(getActivity())
                .setTitle(Localizer.getString(localizer, "general.insufficient_storage", null, 2, null))
                .setMessage(Localizer.getString(localizer, "general.insufficient_storage_text", null, 2, null))
                .setIcon(R.drawable.alert).create();

    }
}
