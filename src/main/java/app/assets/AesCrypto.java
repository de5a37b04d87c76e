/*
 * Turns a Base64 ciphertext into plain text with the given key, mapping every failure to "".
 */
package app.assets;

import android.util.Base64;

/** Decrypts a Base64 text with the app's AES key (AssetLoader's cipher); "" when it can't. */
public final class AesCrypto {

    private AesCrypto() {
    }

    public static String decryptFromBase64(String key, String base64Data) {
        if (key == null || base64Data == null || base64Data.isEmpty()) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below.
            // The plaintext bytes are read in the platform's default charset.
            byte[] plain = AssetLoader.decryptAes(Base64.decode(base64Data, Base64.DEFAULT), key);
            return plain == null ? "" : new String(plain);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
