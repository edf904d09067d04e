/*
 * Creates an AES key in the Android key store that requires user authentication, builds an
 * encrypting cipher from it and hands the cipher to the given view, wrapped as a fingerprint
 * crypto object. All the work runs in the constructor. The key is generated first and only then
 * loaded by initCipher, which finds it under the same alias. Failures while generating the key are
 * only logged, and the view then gets no crypto object.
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

public final class FingerprintCipher {
    /**
     * Used only as the log tag for the failure message in the constructor.
     */
    private static final String TAG;
    /**
     * Set by initCipher and passed to the view only when initCipher returns true.
     */
    private Cipher cipher;

    // Loads the generated key from the Android key store and prepares the cipher for encryption.
    private boolean initCipher() {
        SecretKey secretKey;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            secretKey = (SecretKey) keyStore.getKey("lock_key", null);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            this.cipher.init(1, secretKey);
            return true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            // A missing algorithm or padding returns false, so the constructor skips setting a
            // crypto object.
            return false;
        } catch (InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    static {
        TAG = "FingerprintPresenter";
    }

    public FingerprintCipher(FingerprintContract.View target) {
        try {
            KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
            KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 combines encrypt and decrypt. The block mode and padding match the
            // transformation in initCipher, which lets the key initialise that cipher.
            instance.init(new KeyGenParameterSpec.Builder("lock_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            instance.generateKey();
            // RuntimeExceptions thrown by initCipher are not in the catch list below, so they
            // propagate out of the constructor.
            if (initCipher()) {
                target.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        } catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException e) {
            Logger.write(TAG, "Fingerprint auth is not available, was not able to generate a key " + e);
        }
    }
}
