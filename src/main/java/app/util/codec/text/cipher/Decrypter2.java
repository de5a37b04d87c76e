/*
 * A single entry that forwards to StringDecoder.decode, so its text always matches that method's
 * for the same bytes and key.
 */
package app.util.codec.text.cipher;

import app.util.codec.StringDecoder;

/**
 * Reads hidden string literals through {@link StringDecoder}: nothing is decoded.
 */
public final class Decrypter2 {

    private Decrypter2() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
