/*
 * Shows a non-cancelable dialog that asks for a fingerprint scan, with its texts looked up through
 * Translator keys. onCreateView builds a FingerprintAuthCallback that wraps the system
 * FingerprintManager, the icon and the hint text. It also shows an alert when there is no sensor
 * or no enrolled finger. A scan starts in onResume, and only if setCryptoObject was called first.
 * It is cancelled in onPause and in hide. A successful match is passed on to the
 * FingerprintPresenter. Both buttons only close the dialog.
 */
package com.prirero.android.lock.app.fingerprint;

import o.App;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.copaa17.R;

import o.App;
import o.FingerprintAuthCallback;
import o.FingerprintContract;
import o.FingerprintPresenter;
import o.Injection;
import o.Translator;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.View, FingerprintAuthCallback.Callback {

    /**
     * Stays null until setCryptoObject is called, and while it is null onResume starts no scan.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    private FingerprintContract.Presenter userActionListener;
    private final Translator trHelper = new Translator();
    /**
     * Holds the scan state shared with this fragment: the current CancellationSignal, the canceled
     * flag and the icon reference.
     */
    private FingerprintAuthCallback fingerprintCallback;

    private static final String TITLE_TEXT = "app_lock.label.unlock_event";
    private static final String HINT_TEXT = "app_lock.label.touch_sensor";
    private static final String BUTTON_TEXT = "app_lock.label.enter_master_password";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "app_lock.error.fingerprint_setup_android";


    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = android.R.style.Theme_Material_Light_Dialog;
        setStyle(style, theme);

        userActionListener = new FingerprintPresenter(Injection.appLock(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getDialog() is already created when onCreateView runs, so the title can be set before
        // inflation.
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));
        // Back presses and taps outside do not close the dialog, so it closes only through the
        // buttons or hide().
        setCancelable(false);

        View view = inflater.inflate(R.layout.fingerprint_dialog, container, false);

        TextView fingerprintHint = (TextView) view.findViewById(R.id.fingerprintHint);
        fingerprintHint.setText(trHelper.translate(HINT_TEXT));

        Button cancelButton = (Button) (view.findViewById(R.id.cancel));
        cancelButton.setText(trHelper.translate("general.cancel"));
        cancelButton.setOnClickListener( (v) -> hide() );

        Button masterPasswordButton = (Button) (view.findViewById(R.id.use_master_button));
        masterPasswordButton.setText(trHelper.translate(BUTTON_TEXT));
        // Does the same as Cancel: it stops the scan and dismisses, with nothing passed to the
        // presenter.
        masterPasswordButton.setOnClickListener( (v) -> hide() );

        FingerprintManager fingerprintManager = (FingerprintManager) App.instance.getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintAuthCallback.FingerprintHolder fmw = new FingerprintAuthCallback.FingerprintHolder(fingerprintManager);

        ImageView imageview = (ImageView) (view.findViewById(R.id.fingerprintIcon));
        // The callback keeps the manager it is given, and the hardware checks here and in onResume
        // read it back from the callback.
        fingerprintCallback = new FingerprintAuthCallback(fmw.fingerprintManager, imageview, fingerprintHint, this, (byte) 0);

        showNoFingerprintAlertIfNecessary(view);
        return view;
    }

    private void showNoFingerprintAlertIfNecessary(View view){
        // fingerprint auth needs both the sensor and at least one enrolled finger
        if (!(fingerprintCallback.fingerprintManager != null && fingerprintCallback.fingerprintManager.isHardwareDetected()
                && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints()))
        {
            TextView txtAlert = (TextView) (view.findViewById(R.id.noFingerprintAlertTextView));
            txtAlert.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            txtAlert.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hidden explicitly so the alert does not show when the device supports a scan.
            view.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        }
    }

    @Override
    public Fragment getParentView() {
        // Returns null when the dialog was shown directly from an activity rather than from inside
        // a fragment.
        return getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cryptoObject != null) {
            // The same hardware and enrollment test as the alert. When it fails, the dialog shows
            // the alert and no scan starts.
            if (fingerprintCallback.fingerprintManager != null && fingerprintCallback.fingerprintManager.isHardwareDetected()
                    && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints()) {
                // A cancelled CancellationSignal cannot be reused, so every resume creates a new
                // one and stores it for cancelScan.
                CancellationSignal cancellationSignal = new CancellationSignal();
                fingerprintCallback.cancellationSignal = cancellationSignal;
                fingerprintCallback.canceled = false;
                fingerprintCallback.fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                        fingerprintCallback, null);
                // The icon reference can be empty by this point, so it is checked before the image
                // is reset.
                if (fingerprintCallback.iconRef.get() != null) {
                    fingerprintCallback.iconRef.get().setImageResource(R.drawable.ic_fp_40px);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scan is stopped while paused; onResume starts a new one.
        cancelScan();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onAuthenticated() {
        // Forwards the callback's success event to the presenter, which decides what happens next.
        userActionListener.onAuthenticated();
    }

    @Override
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void show(FragmentManager fragmentManager) {
        // Fixed tag, so the fragment manager can find this dialog by name.
        String FINGERPRINT_DIALOG_TAG = "fingerprint_dialog";
        show(fragmentManager, FINGERPRINT_DIALOG_TAG);
    }

    @Override
    public void hide() {
        // Stopping the scan first means the callback holds no live signal once the dialog is gone.
        cancelScan();
        dismiss();
    }

    private void cancelScan() {
        CancellationSignal cancellationSignal = fingerprintCallback.cancellationSignal;
        if (cancellationSignal != null) {
            // Sets the flag before cancelling, and clears the stored signal afterwards so a second
            // call, such as onPause after hide, does nothing.
            fingerprintCallback.canceled = true;
            cancellationSignal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
    }

}
