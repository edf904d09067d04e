/*
 * Parse a key string once with parsePublicKey, then pass the result to encrypt, which returns
 * ciphertext bytes for the text's UTF-8 encoding.
 */
package o

import android.util.Base64
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** RSA encryption with a Base64 X.509 public key. */
object CryptoUtils {
    @JvmStatic
    fun parsePublicKey(key: String): PublicKey =
        KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))

    @JvmStatic
    fun encrypt(text: String, key: PublicKey): ByteArray {
        // PKCS#1 padding allows the key's byte size minus 11: a 2048-bit key takes at most 245
        // input bytes.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(text.toByteArray(Charsets.UTF_8))
    }
}
