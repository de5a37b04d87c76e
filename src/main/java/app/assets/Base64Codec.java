/*
 * Converts between bytes and single-line Base64 text.
 */
package app.assets;

import android.util.Base64;

/** Base64 for the config file's text and the device id's sign. */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /**
     * NO_WRAP leaves no newline in the output, not even at its end.
     */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
