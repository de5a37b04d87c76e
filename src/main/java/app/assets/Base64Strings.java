/*
 * Encodes text to Base64 and back through its UTF-8 bytes, on one line without breaks.
 */
package app.assets;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of UTF-8 text, as the report and check requests carry it. */
public final class Base64Strings {

    private Base64Strings() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        // Bytes are read as UTF-8 whatever the platform charset, so decoding what encode produced
        // gives back the same text.
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
