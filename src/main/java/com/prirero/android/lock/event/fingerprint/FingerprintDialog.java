/*
 * Shows a fingerprint prompt that cannot be cancelled and unlocks an event lock. On a match it
 * also hides the parent lock fragment. onCreate builds a FingerprintCipher with the dialog, and
 * the crypto object arrives later through setCryptoObject. onCreateView wraps the system
 * FingerprintManager, the icon and the hint view in a FingerprintAuthHandler, and onResume uses
 * that handler to start a scan. Each scan's CancellationSignal is stored on the handler so that
 * onPause and hide can stop it, while the master-password button only closes the dialog.
 */
package com.prirero.android.lock.event.fingerprint;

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

import com.prirero.android.lock.event.show.ShowLockFragment;
import com.prirero.copaa17.R;

import o.FingerprintAuthHandler;
import o.FingerprintCipher;
import o.FingerprintContract;
import o.Injection;
import o.Translator;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.View, FingerprintAuthHandler.AuthListener {

    /**
     * These are translation keys passed to Translator.translate; the text the user sees is their
     * translation.
     */
    private static final String BUTTON_TEXT = "event_lock.label.enter_master_password";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "event_lock.error.fingerprint_setup_android";
    private static final String TITLE_TEXT = "event_lock.label.unlock_event";
    private static final String HINT_TEXT = "event_lock.label.touch_sensor";

    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintAuthHandler fingerprintCallback;

    private Translator trHelper = Injection.translator();

    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    public FingerprintDialog() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        // The key's cipher is handed to this dialog, so its scan can start on resume.
        new FingerprintCipher(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));

        // Back presses and outside taps cannot close the dialog, so it closes only through hide,
        // called by the button or after a match.
        setCancelable(false);

        final View v = inflater.inflate(R.layout.fragment_fingerprint_dialog_container, container, false);

        ((TextView) v.findViewById(R.id.fingerprintHint)).setText(trHelper.translate(HINT_TEXT));

        final Button button = (Button) v.findViewById(R.id.use_master_button);
        button.setText(trHelper.translate(BUTTON_TEXT));
        button.setOnClickListener(view -> {
            hide();
        });

        final FingerprintAuthHandler.ManagerHolder holder = new FingerprintAuthHandler.ManagerHolder(
                (FingerprintManager) App.instance.getSystemService(Context.FINGERPRINT_SERVICE));
        final ImageView icon = (ImageView) v.findViewById(R.id.fingerprintIcon);
        final TextView hintView = (TextView) v.findViewById(R.id.fingerprintHint);
        // The handler holds the manager, icon and hint view, and onResume and cancelScan reach
        // them through it, so it must be built before either runs.
        fingerprintCallback = new FingerprintAuthHandler(holder.manager, icon, hintView, this, (byte) 0);

        showNoFingerprintAlertIfNecessary(v);

        return v;
    }

    private void showNoFingerprintAlertIfNecessary(final View v) {
        final FingerprintAuthHandler fingerprintCallback = this.fingerprintCallback;
        // The manager can be null, so it is checked before the hardware and enrollment queries; if
        // any check fails, the setup alert is shown instead of being hidden.
        final boolean fingerprintSetupCorrectly = fingerprintCallback.manager != null
                && fingerprintCallback.manager.isHardwareDetected()
                && fingerprintCallback.manager.hasEnrolledFingerprints();
        if (!fingerprintSetupCorrectly) {
            final TextView noFpAlertTextView = (TextView)v.findViewById(R.id.noFingerprintAlertTextView);
            noFpAlertTextView.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            noFpAlertTextView.setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        }
    }

    public Fragment getParentView() {
        return getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

        final FingerprintManager.CryptoObject cryptoObject = this.cryptoObject;
        // If no crypto object has been set, no scan starts; the dialog still shows and the button
        // still works.
        if (cryptoObject != null) {
            final FingerprintAuthHandler fingerprintCallback = this.fingerprintCallback;
            // Only start listening when the sensor exists and a fingerprint is enrolled
            if (fingerprintCallback.manager != null && fingerprintCallback.manager.isHardwareDetected()
                    && fingerprintCallback.manager.hasEnrolledFingerprints()) {
                // The signal is kept on the handler so cancelScan can stop this scan; cancelled is
                // reset here and set to true in cancelScan before the signal is cancelled.
                final CancellationSignal signal = fingerprintCallback.cancellationSignal = new CancellationSignal();
                fingerprintCallback.cancelled = false;
                // The flags are 0 and the Handler is null; results go to the
                // FingerprintAuthHandler passed as the callback.
                fingerprintCallback.manager.authenticate(cryptoObject, signal, 0, fingerprintCallback, null);
                fingerprintCallback.iconView.setImageResource(R.drawable.ic_fp_40px);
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
    public void onAuthenticated() {
        // The lock view is hidden first, then the scan is stopped and the dialog dismissed.
        dismissLockView();
        hide();
    }

    @Override
    public void onError() {
    }

    @Override
    public void setCryptoObject(final FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public void show(final FragmentManager fragManager) {
        show(fragManager, "fingerprint_dialog");
    }

    public void hide() {
        // Cancelling first stops the sensor before the fragment is dismissed.
        cancelScan();
        dismiss();
    }

    private void cancelScan() {
        final FingerprintAuthHandler fingerprintCallback = this.fingerprintCallback;
        final CancellationSignal signal = fingerprintCallback.cancellationSignal;
        // A null signal means no scan is running; clearing it after cancel makes a second call,
        // such as onPause followed by hide, do nothing.
        if (signal != null) {
            fingerprintCallback.cancelled = true;
            signal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
    }

    private void dismissLockView() {
        // With no parent, only the dialog closes; a parent, when present, has to be a
        // ShowLockFragment for this cast.
        if (getParentFragment() != null) {
            ((ShowLockFragment) getParentFragment()).hideView();
        }
    }
}
