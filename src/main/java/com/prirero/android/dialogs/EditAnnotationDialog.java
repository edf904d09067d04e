/*
 * Extends the annotation text dialog with a Delete button. It calls super.getDialogBuilder first,
 * which keeps the base class's title and scrollable EditText, and then sets new buttons on the
 * returned builder.
 */
package com.prirero.android.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.widget.EditText;
import o.Injection;
import o.Translator;

public class EditAnnotationDialog extends NewAnnotationDialog {

    /**
     * Held apart from the base class's listener; only the OK handler below checks it.
     */
    private EditAnnotationListener editAnnotationDialogListener;

    public void setEditAnnotationListener(EditAnnotationListener editAnnotationDialogListener) {
        this.editAnnotationDialogListener = editAnnotationDialogListener;
    }

    @Override
    protected AlertDialog.Builder getDialogBuilder(final EditText segment) {

        final Translator localizer = Injection.translator();

        // An AlertDialog keeps one button per slot, so these calls replace the base builder's
        // Cancel and OK. Cancel and Delete have empty handlers, so clicking them only closes the
        // dialog.
        return super.getDialogBuilder(segment)
                .setNeutralButton(localizer.translate("general.cancel"), (DialogInterface dialog, int whichButton) -> {
                })
                .setNegativeButton(localizer.translate("general.delete"), (DialogInterface dialog, int whichButton) -> {

                })
                .setPositiveButton(localizer.translate("general.ok"), (DialogInterface dialog, int whichButton) -> {
                    if (editAnnotationDialogListener != null) {
                        segment.getText();
                    }
                });


    }

    public interface EditAnnotationListener {
    }
}
