/*
 * Sets up fingerprint authentication and reacts to its success. The constructor generates an
 * AES/CBC/PKCS7 key named lock_key in the Android keystore that requires user authentication.
 * initCipher then loads that key into an encrypting cipher, which the view receives inside a
 * CryptoObject. onAuthenticated acts only under a ShowLockFragment: it writes -1 as
 * appLeftAttempts, flags fingerprint use in the lock data, hides the view and dismisses the
 * fragment.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import com.prirero.android.lock.app.show.ShowLockFragment;

public final class FingerprintPresenter implements FingerprintContract.Presenter {
    private static final String TAG = "FingerprintPresenter";
    private Cipher cipher;
    private LockRepository controller;
    private FingerprintContract.View view;

    public FingerprintPresenter(LockRepository prefManager, FingerprintContract.View fingerprintView) {
        this.controller = prefManager;
        this.view = fingerprintView;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // purposes 3: encrypt and decrypt
            keyGenerator.init(new KeyGenParameterSpec.Builder("lock_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            keyGenerator.generateKey();
            if (initCipher()) {
                fingerprintView.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        } catch (NoSuchProviderException | KeyStoreException | IOException | NoSuchAlgorithmException | CertificateException | InvalidAlgorithmParameterException e) {
            // Key generation failures are only logged; the presenter is still built, but the view
            // gets no crypto object.
            core.Logger.logWarning(TAG, "Fingerprint auth is not available, was not able to generate a key", e);
        }
    }

    /**
     * Returns false only when the transformation is unavailable. Keystore and key errors become
     * RuntimeExceptions, which escape the constructor because its catch lists only checked types.
     */
    private boolean initCipher() {
        SecretKey key;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            key = (SecretKey) keyStore.getKey("lock_key", null);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // without this transformation no crypto object is offered
            return false;
        }
        try {
            this.cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
        return true;
    }

    @Override
    public final void onAuthenticated() {
        // Any parent other than a ShowLockFragment leaves everything as it was.
        if (this.view.getParentView() != null && (this.view.getParentView() instanceof ShowLockFragment)) {
            Injection.encryptedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            LockData lessonData = this.controller.getLockData();
            // Missing lock data skips the flag update, but the view is still hidden and the
            // fragment dismissed.
            if (lessonData != null) {
                lessonData.useFingerprint = true;
                // The save callback is empty, so hiding and dismissing below don't wait for the
                // save to report back.
                this.controller.saveLockData(lessonData, new LockRepository.SaveCallback() {
                    @Override
                    public final void onSaved() {
                        // nothing to do once saved
                    }
                });
            }
            // Hides this view before dismissing the parent fragment, whose callback then calls
            // onDestroy on the AppLockManager instance.
            this.view.hide();
            ((ShowLockFragment) this.view.getParentView()).dismiss(prireRoActivity -> AppLockManager.getInstance().onDestroy());
        }
    }
}
