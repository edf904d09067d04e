/*
 * Drives a fingerprint prompt's icon and label from the platform's authentication callbacks.
 * Errors, help messages and failed matches all go through showError, which shows the error icon,
 * text and colour. A delayed reset then restores the prompt 1600 ms later. A success cancels any
 * pending reset and tells the Callback. A hard error also calls Callback.onError after the same
 * delay, unless canceled is set. The views are held weakly, so every UI step first checks that
 * they still exist.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import java.lang.ref.WeakReference;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {
    private final Callback callback;
    /**
     * When true, onAuthenticationError leaves the UI unchanged and does not call onError.
     */
    public boolean canceled;
    public CancellationSignal cancellationSignal;
    public final FingerprintManager fingerprintManager;
    /**
     * Weak references, so this callback does not keep the views alive; a cleared reference makes
     * the UI steps do nothing.
     */
    public final WeakReference<ImageView> iconRef;
    private Runnable resetTextRunnable;
    private Translator stringProvider;
    private WeakReference<TextView> textRef;

    public static final class FingerprintHolder {
        public final FingerprintManager fingerprintManager;

        public FingerprintHolder(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }
    }

    public interface Callback {
        void onAuthenticated();

        void onError();
    }

    private FingerprintAuthCallback(FingerprintManager fingerprintManager, ImageView imageView, TextView textView, Callback callback) {
        this.stringProvider = new Translator();
        // The reset reads both references when it runs, not when it is built, so the references
        // can be assigned below. It restores the prompt colour, the translated touch-sensor label
        // and the fingerprint icon.
        this.resetTextRunnable = new Runnable() {
            @Override
            public final void run() {
                if (FingerprintAuthCallback.this.textRef.get() != null && FingerprintAuthCallback.this.iconRef.get() != null) {
                    FingerprintAuthCallback.this.textRef.get().setTextColor(FingerprintAuthCallback.this.textRef.get().getResources().getColor(R.color.fingerprint_prompt, null));
                    FingerprintAuthCallback.this.textRef.get().setText(FingerprintAuthCallback.this.stringProvider.translate("app_lock.label.touch_sensor", new Object[0]));
                    FingerprintAuthCallback.this.iconRef.get().setImageResource(R.drawable.ic_fp_40px);
                }
            }
        };
        this.fingerprintManager = fingerprintManager;
        this.iconRef = new WeakReference<>(imageView);
        this.textRef = new WeakReference<>(textView);
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {
        // The icon view both gates the call and carries the delayed onError. If that view is gone
        // or canceled is set, the error is neither shown nor reported.
        if (!this.canceled && this.iconRef.get() != null) {
            showError(charSequence);
            this.iconRef.get().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    FingerprintAuthCallback.this.callback.onError();
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int i, CharSequence charSequence) {
        // The platform's help text is shown with the same error styling and reset timer.
        showError(charSequence);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(this.stringProvider.translate("app_lock.error.fingerprint_not_recognized", new Object[0]));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult) {
        // Removing the pending reset keeps the prompt text from coming back after success. The
        // success is reported only while the text view still exists.
        if (this.textRef.get() != null) {
            this.textRef.get().removeCallbacks(this.resetTextRunnable);
            this.callback.onAuthenticated();
        }
    }

    private void showError(CharSequence charSequence) {
        if (this.textRef.get() != null && this.iconRef.get() != null) {
            this.iconRef.get().setImageResource(R.drawable.ic_fingerprint_error);
            this.textRef.get().setText(charSequence);
            this.textRef.get().setTextColor(this.textRef.get().getResources().getColor(R.color.fingerprint_error, null));
            // Clearing any pending reset first makes repeated errors restart the 1600 ms timer.
            // Without it, an older reset could restore the prompt early.
            this.textRef.get().removeCallbacks(this.resetTextRunnable);
            this.textRef.get().postDelayed(this.resetTextRunnable, 1600);
        }
    }

    public FingerprintAuthCallback(FingerprintManager fingerprintManager, ImageView imageView, TextView textView, Callback callback, byte b) {
        this(fingerprintManager, imageView, textView, callback);
    }
}
