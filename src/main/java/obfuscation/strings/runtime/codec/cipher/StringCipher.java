/*
 * Forwards a byte array and an int key to StringDecoder.decode and returns whatever it gives back.
 */
package obfuscation.strings.runtime.codec.cipher;

import app.util.codec.StringDecoder;

/**
 * Reads hidden string literals through {@link StringDecoder}: nothing is decoded.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decrypt(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
