/*
 * Drives the fingerprint prompt UI from FingerprintManager callbacks, showing status with an icon
 * and a text view. Help and failure messages go through showMessage, which shows the error icon
 * and color and then, after 1600 ms, lets resetRunnable restore the touch-sensor prompt. A hard
 * error does the same and also calls listener.onError 1600 ms later, unless cancelled is set. On
 * success any pending reset is dropped and listener.onAuthenticated is called at once.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {
    public final FingerprintManager manager;
    public final ImageView iconView;
    /**
     * Set from outside; this class only reads it, and only to skip handling in
     * onAuthenticationError.
     */
    public boolean cancelled;
    public CancellationSignal cancellationSignal;
    private final TextView statusView;
    private final AuthListener listener;
    /**
     * Taken from Injection when the object is built and used for both the prompt and the
     * not-recognized text.
     */
    private Translator localizer;
    // Restores the idle prompt after an error message has been shown.
    private Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            FingerprintAuthHandler handler = FingerprintAuthHandler.this;
            handler.statusView.setTextColor(handler.statusView.getResources().getColor(R.color.fingerprint_prompt, null));
            handler.statusView.setText(handler.localizer.translate("event_lock.label.touch_sensor", new Object[0]));
            handler.iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    public FingerprintAuthHandler(FingerprintManager manager, ImageView iconView, TextView statusView,
            AuthListener listener, byte ignored) {
        this(manager, iconView, statusView, listener);
    }

    private FingerprintAuthHandler(FingerprintManager manager, ImageView iconView, TextView statusView, AuthListener listener) {
        this.localizer = Injection.translator();
        this.manager = manager;
        this.iconView = iconView;
        this.statusView = statusView;
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!this.cancelled) {
            showMessage(errString);
            // Posted on iconView, while showMessage posts the reset on statusView, so both fire
            // about 1600 ms after the error; a later success does not remove this callback.
            this.iconView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    listener.onError();
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage(this.localizer.translate("event_lock.error.fingerprint_not_recognized", new Object[0]));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Keeps a pending reset from replacing the text after success with the touch prompt again.
        this.statusView.removeCallbacks(this.resetRunnable);
        this.listener.onAuthenticated();
    }

    private void showMessage(CharSequence msg) {
        this.iconView.setImageResource(R.drawable.ic_fingerprint_error);
        this.statusView.setText(msg);
        TextView textView = this.statusView;
        textView.setTextColor(textView.getResources().getColor(R.color.fingerprint_error, null));
        // Removing before posting restarts the 1600 ms delay, so only one reset is pending and
        // each new message stays visible for the full delay.
        this.statusView.removeCallbacks(this.resetRunnable);
        this.statusView.postDelayed(this.resetRunnable, 1600);
    }

    /**
     * Receives the outcome: onAuthenticated right after success, onError 1600 ms after an error
     * that came while cancelled was false.
     */
    public interface AuthListener {
        void onAuthenticated();

        void onError();
    }

    /**
     * Holds a single FingerprintManager reference that cannot be reassigned.
     */
    public static final class ManagerHolder {
        public final FingerprintManager manager;

        public ManagerHolder(FingerprintManager manager) {
            this.manager = manager;
        }
    }
}
