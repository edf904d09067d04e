/*
 * Builds a dialog holding one scrollable EditText for annotation text, with its title, hint and
 * starting text taken from the fragment arguments. onCreateDialog reads the arguments into fields,
 * fills the EditText, and then asks getDialogBuilder for the builder. A subclass can therefore
 * override that method to change the buttons while keeping the layout. The listener set through
 * setNewAnnotationListener is only null-checked by the handlers.
 */
package com.prirero.android.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import android.widget.EditText;
import o.Injection;
import o.Translator;

public class NewAnnotationDialog extends DialogFragment {

    /**
     * Bundle keys read in onCreateDialog; a missing key yields null, which leaves the title, hint
     * or text empty.
     */
    public static final String ANNOTATION_TITLE_ARG = "ANNOTATION_TITLE_ARG";
    public static final String ANNOTATION_HINT_ARG = "ANNOTATION_HINT_ARG";
    public static final String ANNOTATION_TEXT_ARG = "ANNOTATION_TEXT_ARG";
    private NewAnnotationListener annotationDialogListener;
    private String annotationTitleArg;
    private String annotationHintArg;
    private String annotationTextArg;

    public void setNewAnnotationListener(
            NewAnnotationListener annotationDialogListener) {
        this.annotationDialogListener = annotationDialogListener;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so callers put these keys in a bundle with
        // setArguments before the dialog is shown.
        annotationTitleArg = getArguments().getString(ANNOTATION_TITLE_ARG);
        annotationHintArg = getArguments().getString(ANNOTATION_HINT_ARG);
        annotationTextArg = getArguments().getString(ANNOTATION_TEXT_ARG);

        final EditText segment = new EditText(getActivity(), null);
        segment.setHint(annotationHintArg);
        segment.setText(annotationTextArg);

        // getDialogBuilder reads annotationTitleArg, so it must run after the assignments above.
        return getDialogBuilder(segment).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    protected AlertDialog.Builder getDialogBuilder(final EditText segment) {

        ScrollView view = new ScrollView(getActivity());
        // Wrapping the EditText in a ScrollView lets tall content scroll inside the dialog.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(segment);

        segment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (annotationDialogListener != null) {
                    // The listener interface declares no callbacks.
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cancel uses the neutral slot, which leaves the negative slot free for a subclass such as
        // the edit dialog's Delete button.
        return new AlertDialog.Builder(getActivity())
                .setTitle(annotationTitleArg)
                .setView(view)
                .setPositiveButton(Injection.translator().translate("general.ok"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (annotationDialogListener != null) {
                                    segment.getText();
                                }
                            }
                        })
                .setNeutralButton(Injection.translator().translate("general.cancel"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (annotationDialogListener != null) {
                            // The listener interface declares no callbacks.
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {

        // With a retained instance the dialog outlives the view. Clearing its dismiss message
        // keeps view destruction during a configuration change from closing that dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    public interface NewAnnotationListener {
    }
}
