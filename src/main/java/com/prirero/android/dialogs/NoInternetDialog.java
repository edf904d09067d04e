/*
 * Tells the user there is no internet connection and offers shortcuts to system settings. A Cancel
 * button is always shown. The Wi-Fi and mobile-data buttons are added only when the device has an
 * activity that can handle the matching settings intent. Closing the dialog by back press or
 * outside touch is reported to the optional NoInternetListener through onCancel.
 */
package com.prirero.android.dialogs;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.prirero.copaa17.R;

import androidx.appcompat.app.AlertDialog;
import o.Translator;

public class NoInternetDialog extends DialogFragment {

    private NoInternetListener noInternetDialogListener;

    public void setNoInternetDialogListener(NoInternetListener noInternetDialogListener) {
        this.noInternetDialogListener = noInternetDialogListener;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {

        final Translator localizer = new Translator();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(localizer.translate("instantiation.internet_connection_missed"))
                .setMessage(localizer.translate("instantiation.turn_on_internet_connection"))
                .setNegativeButton(localizer.translate("general.cancel"), new NoInternetCancelListener())
                .setIcon(R.drawable.alert);


        final Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity returns null when no installed activity handles the intent, and starting
        // the intent then would throw, so in that case the button is left out.
        if (wifiSettingsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            builder.setPositiveButton(localizer.translate("instantiation.turn_on_wifi"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    startActivityForResult(wifiSettingsIntent, 27083);
                }
            });
        }

        final Intent dataRoamingIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        // Some devices lack the data-roaming settings screen, so the fallback targets the phone
        // app's settings component directly. The second check drops the button if that component
        // is missing too.
        if (dataRoamingIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            dataRoamingIntent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
        }
        if (dataRoamingIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            builder.setNeutralButton(localizer.translate("instantiation.turn_on_networking_internet"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    startActivityForResult(dataRoamingIntent, 27083);
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for back presses and outside touches, not for the Cancel button, which dismisses
        // the dialog rather than cancelling it.
        super.onCancel(dialog);
        if (null != noInternetDialogListener) {
            noInternetDialogListener.onCancelled();
        }
    }


    @Override
    public void onDestroyView() {

        // As in NewAnnotationDialog, this clears the dismiss message of a retained dialog so that
        // destroying the view does not close it.
        if (getDialog() != null
                && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }

    public interface NoInternetListener {
        void onCancelled();
    }

    /** The Cancel button only closes the dialog, which the AlertDialog does by itself. */
    private static class NoInternetCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
        }
    }
}
