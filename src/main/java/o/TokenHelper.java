/*
 * Builds the token request body and encrypts message payloads, all through one shared instance.
 * createJson pairs a token with the branding and scheme of the current settings. encryptMessage
 * turns a payload into Base64 ciphertext under a given public key. Both methods log failures
 * instead of throwing them.
 */
package o;

import android.util.Base64;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenHelper implements TokenRequester {
    private static final String TAG = "MailRequestManager";
    /**
     * Public and mutable; createJson reads it on every call, so a change applies to later
     * requests.
     */
    public BrandingSettings settings = BrandingSettings.DEFAULT;

    private TokenHelper() {
    }

    public final JSONObject createJson(String token) {
        StringBuilder sb;
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("branding", this.settings.getBranding());
            json.put("scheme", this.settings.getScheme());
            return json;
        } catch (JSONException e) {
            sb = new StringBuilder();
            sb.append("createJson - ");
            sb.append(e.toString());
            core.Logger.logError(TAG, sb.toString(), null);
            // Callers get null instead of an exception when a field cannot be added.
            return null;
        }
    }

    // Encrypts the payload with the given public key and returns it Base64-encoded, or "" on failure.
    public static String encryptMessage(MessagePayload payload, String publicKey) {
        StringBuilder sb;
        try {
            PublicKey key = CryptoUtils.parsePublicKey(publicKey);
            // Flag 0 is Base64.DEFAULT, which breaks long output into lines.
            return Base64.encodeToString(CryptoUtils.encrypt(payload.toString(), key), 0);
        } catch (Exception e) {
            sb = new StringBuilder();
            sb.append("encryptMessage: ");
            sb.append(e.toString());
            core.Logger.logWarning(TAG, sb.toString(), null);
            return "";
        }
    }

    public static final class Holder {
        /**
         * Created when Holder is first loaded, so the private constructor runs only once.
         */
        private static final TokenHelper INSTANCE = new TokenHelper();

        public static TokenHelper getInstance() {
            return INSTANCE;
        }
    }
}
