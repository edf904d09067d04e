/*
 * Relays sharing dialog results to its owner: both accept and dismiss clear the owner's h flag,
 * and only accept passes the selected options on.
 */
package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import com.pspdfkit.ui.dialog.DocumentSharingDialog;

import o.getOffscreenPageLimit;

class dc implements DocumentSharingDialog.AudioAttributesCompatParcelizer {

    @NonNull
    final ec a;

    dc(@NonNull final ec owner) {
        this.a = owner;
    }

    @Override
    public void onAccept(@NonNull final getOffscreenPageLimit selectedShareOptions) {
        a.h = false;
        ec.access$5800(a, selectedShareOptions);
    }

    @Override
    public void onDismiss() {
        a.h = false;
    }
}
