/*
 * Every form delegates to decode, which builds a String from the bytes as UTF-8, so all six give
 * the same text for the same input.
 */
package app.util.codec;

import java.nio.charset.StandardCharsets;

/**
 * The hub that the hidden string literals are read through. It decodes nothing: each form hands back its
 * input bytes as text, undecoded; the key is not used.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] bytes, int key) {
        // Bytes that are not valid UTF-8 become the replacement character instead of raising an
        // exception; a null array throws.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String decrypt(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String decrypt2(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String decodeBytes(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String decodebyT1(byte[] bytes, int key) {
        return decode(bytes, key);
    }

    public static String O0oo0O(byte[] bytes, int key) {
        return decode(bytes, key);
    }
}
