/*
 * Forwards a byte array and an int key to StringDecoder.decode and returns its result unchanged.
 */
package obfuscation.runtime.strings.codec.impl;

import app.util.codec.StringDecoder;

/**
 * Reads hidden string literals through {@link StringDecoder}: nothing is decoded.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String decode(byte[] bytes, int key) {
        return StringDecoder.decode(bytes, key);
    }
}
