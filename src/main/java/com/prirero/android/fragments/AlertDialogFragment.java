/*
 * Builds an alert dialog from a title, a message and button descriptions set before it is created;
 * each button map carries a title template and a target that becomes a PrireRoFunction on click.
 * onCreateDialog reads these fields once, so setters must be called before it runs. Clicks on
 * configured buttons go through ButtonListener. It calls an overridable hook, runs the button's
 * target against the parent nav fragment or this fragment, and then dismisses the dialog.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import o.FunctionUri;
import o.Injection;
import o.AppLogger;
import app.MustacheHelper;

public class AlertDialogFragment extends DialogFragment {

    protected static final String TAG = AlertDialogFragment.class.getSimpleName();

    protected String mTitle;
    protected String mMessage;
    protected List<Map<String, Object>> mButtons;
    protected String mSingleButtonText;
    /**
     * When true, targets are parsed as before-start functions and the dialog cannot be cancelled.
     */
    protected boolean mBeforeStart;
    /**
     * Values used to render string targets on click; button titles are rendered with a separate,
     * fresh RenderValues.
     */
    protected RenderValues mMappings = new RenderValues();
    private Fragment parentNavFragment;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final ButtonListener listener = new ButtonListener();
        final RenderValues mValues = new RenderValues();

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

        if (!TextUtils.isEmpty(mTitle)) {
            builder.setTitle(mTitle);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            builder.setMessage(mMessage);
        }

        // List positions map to dialog slots: index 0 is negative, 1 is positive and 2 is neutral.
        // Entries past the third are ignored, and an empty list leaves the dialog with no buttons.
        if (mButtons != null) {

            try {

                if (mButtons.size() > 0) {
                    Object title = mButtons.get(0).get("title");
                    builder.setNegativeButton(MustacheHelper.render(title == null ? "" : title.toString(), mValues), listener);
                }

                if (mButtons.size() > 1) {
                    Object title = mButtons.get(1).get("title");
                    builder.setPositiveButton(MustacheHelper.render(title == null ? "" : title.toString(), mValues), listener);
                }

                if (mButtons.size() > 2) {
                    Object title = mButtons.get(2).get("title");
                    builder.setNeutralButton(MustacheHelper.render(title == null ? "" : title.toString(), mValues), listener);
                }

            } catch (Exception e) {
                // If adding one button fails, the buttons added before it stay on the dialog.
                AppLogger.error(TAG, "Unable to add buttons to dialog", e);
            }

        } else {

            // Without a button list, a single button only dismisses the dialog; it bypasses
            // ButtonListener, so the click hooks are not called.
            if (mSingleButtonText != null) {

                builder.setPositiveButton(mSingleButtonText,
                        (final DialogInterface dialog,
                         final int id) -> dialog.dismiss());
            } else {
                builder.setNegativeButton(Injection.translator().translate("general.dismiss"), (final DialogInterface dialog, final int id) -> dialog.dismiss());
            }

        }

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops a retained fragment from being dismissed when its
        // dialog view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setButtons(List<Map<String, Object>> buttons) {
        this.mButtons = buttons;
    }

    public void setBeforeStart(boolean mBeforeStart) {
        this.mBeforeStart = mBeforeStart;
        // Passing false later does not make the dialog cancelable again.
        if (mBeforeStart) {
            setCancelable(false);
        }
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setSingleButton(String singleButtonText) {
        this.mSingleButtonText = singleButtonText;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setParentNavFragment(Fragment parentNavFragment) {
        this.parentNavFragment = parentNavFragment;
    }

    public Fragment getParentNavFragment() {
        return parentNavFragment;
    }

    protected void onPositiveButtonClick(DialogInterface dialog) {
        // Can be overriden
    }

    protected void onNegativeButtonClick(DialogInterface dialog) {
        // Can be overriden
    }

    protected void onNeutralButtonClick(DialogInterface dialog) {
        // Can be overriden
    }

    final class ButtonListener implements DialogInterface.OnClickListener {
        private AlertDialogFragment owner = AlertDialogFragment.this;

        @Override
        public final void onClick(final DialogInterface dialog, final int which) {

            Map<String, Object> button = null;

            // The which value selects the hook and the button map with the same slot mapping used
            // when the buttons were added; for example, BUTTON_POSITIVE reads index 1.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    owner.onPositiveButtonClick(dialog);
                    button = owner.mButtons.get(1);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    owner.onNegativeButtonClick(dialog);
                    button = owner.mButtons.get(0);
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    owner.onNeutralButtonClick(dialog);
                    button = owner.mButtons.get(2);
                    break;
            }

            if (button != null) {
                try {
                    Object target = button.get("target");

                    PrireRoFunction fn;

                    // A map target becomes a function directly. Any other target is rendered as a
                    // template with mMappings, with null becoming an empty string, and is parsed
                    // with the before-start flag.
                    if (target instanceof Map) {
                        fn = FunctionUri.fromMap((Map) target).createFunction();
                    } else {
                        fn = FunctionUri.parseWithBeforeStart(MustacheHelper.render(target == null ? "" : target.toString(), owner.mMappings), owner.mBeforeStart).createFunction();
                    }

                    fn.execute(owner.parentNavFragment != null ? owner.parentNavFragment : owner);
                    // A before-start function without UI announces that it ran with a local
                    // "before_start_executed" broadcast.
                    if (fn.isBeforeStartFunctionWithoutUi()) {
                        Intent intent = new Intent("before_start_executed");
                        LocalBroadcastManager.getInstance(owner.getActivity()).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Errors are only logged, so the dismiss below still happens.
                    AppLogger.error(TAG, "Unable to execute button template!", e);
                }
            }

            dialog.dismiss();
        }
    }

}
