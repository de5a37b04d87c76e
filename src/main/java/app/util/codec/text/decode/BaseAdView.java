/*
 * Forwards decrypt2 to StringDecoder.decode and keeps no state; it is not a view and cannot be
 * instantiated.
 */
package app.util.codec.text.decode;

import app.util.codec.StringDecoder;

/**
 * Reads hidden string literals through {@link StringDecoder}: nothing is decoded.
 */
public final class BaseAdView {

    private BaseAdView() {
    }

    public static String decrypt2(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
