package strings.runtime.codec.decode.impl;

import app.util.codec.StringDecoder;

/**
 * Reads hidden string literals through {@link StringDecoder}: nothing is decoded.
 */
public final class PrimaryStringDecryptor {

    private PrimaryStringDecryptor() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
