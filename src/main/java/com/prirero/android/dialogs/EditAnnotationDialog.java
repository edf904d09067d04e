package com.prirero.android.dialogs;

import android.content.DialogInterface;

import o.DialogBuilder;
import o.EditTextField;
import o.Injection;
import o.Localizer;

/**
 * Edit variant of the annotation dialog. It reuses the argument reading, text field and scroll
 * view set up in NewAnnotationDialog and adds Cancel, Delete and OK buttons.
 */
public class EditAnnotationDialog extends NewAnnotationDialog {

    private EditAnnotationListener editAnnotationDialogListener;

    public void setEditAnnotationListener(EditAnnotationListener editAnnotationDialogListener) {
        this.editAnnotationDialogListener = editAnnotationDialogListener;
    }

    @Override
    protected DialogBuilder getDialogBuilder(final EditTextField segment) {

        final Localizer localizer = Injection.getLocalizer();

        // The base builder runs first, so title, scroll view and text watcher are already in place
        // before these buttons are set.
        return super.getDialogBuilder(segment)
                .setNeutralButton(Localizer.getString(localizer, "general.cancel", null, 2, null), (DialogInterface dialog, int whichButton) -> {
                })
                .setNegativeButton(Localizer.getString(localizer, "general.delete", null, 2, null), (DialogInterface dialog, int whichButton) -> {

                })
                .setPositiveButton(Localizer.getString(localizer, "general.ok", null, 2, null), (DialogInterface dialog, int whichButton) -> {
                    if (editAnnotationDialogListener != null) {
                        segment.getText();
                    }
                });


    }

    public interface EditAnnotationListener {
    }
}
