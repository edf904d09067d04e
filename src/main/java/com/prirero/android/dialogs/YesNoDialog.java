/*
 * Adds OK and Cancel buttons to the SimpleDialog base through its onBuilderConstructed hook, using
 * click listeners passed to showSelf.
 */
package com.prirero.android.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.AlertDialog;
import o.Translator;

public class YesNoDialog extends SimpleDialog {

    /**
     * Both listeners start as emptyListener and are only ever replaced by non-null values, so this
     * class never sets a null button listener.
     */
    private DialogInterface.OnClickListener onYesListener = emptyListener;
    private DialogInterface.OnClickListener onNoListener = emptyListener;

    @Override
    protected void onBuilderConstructed(AlertDialog.Builder builder) {
        builder.setPositiveButton(trHelper.translate("general.ok"), onYesListener);
        builder.setNegativeButton(trHelper.translate("general.cancel"), onNoListener);
    }

    public void showSelf(FragmentManager manager, String title, String message, DialogInterface.OnClickListener onYesListener) {
        showSelf(manager, title, message, onYesListener, null);
    }

    public void showSelf(FragmentManager manager, String title, String message, DialogInterface.OnClickListener onYesListener, DialogInterface.OnClickListener onNoListener) {

        // A null argument keeps the current listener, so the three-argument overload leaves Cancel
        // on its previous listener.
        if (null != onYesListener) {
            this.onYesListener = onYesListener;
        }

        if (null != onNoListener) {
            this.onNoListener = onNoListener;
        }

        // The listeners are stored before delegating, so any onBuilderConstructed call made
        // afterwards sees them.
        super.showSelf(manager, title, message);

    }


    @Override
    public String getDialogPrefixName() {
        return "yes_no_dialog";
    }

}
