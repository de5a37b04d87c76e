/*
 * Returns the very array it is given, so later changes to either are seen through both.
 */
package app.util.codec.base64;

/**
 * The first stage of {@link app.util.codec.Decrypter}'s hidden strings. It decodes nothing: the bytes come back as given.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] decode(byte[] bytes, int flags) {
        return bytes;
    }
}
