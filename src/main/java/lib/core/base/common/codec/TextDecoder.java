/*
 * Forwards a byte array and an int key to StringDecoder.decode and returns its result unchanged.
 */
package lib.core.base.common.codec;

import app.util.codec.StringDecoder;

/**
 * Reads hidden string literals through {@link StringDecoder}: nothing is decoded.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
