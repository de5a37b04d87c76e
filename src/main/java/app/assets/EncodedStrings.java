/*
 * Holds seven string constants, each built when the class loads by passing a byte array and an
 * integer key through decode.
 */
package app.assets;

public class EncodedStrings {
    public static final String keyOne = new String(decode(new byte[]{}, 0));
    public static final String keyTwo = new String(decode(new byte[]{}, 38));
    public static final String keyThree = new String(decode(new byte[]{}, 159));
    public static final String keyFour = new String(decode(new byte[]{}, 112));
    public static final String keyFive = new String(decode(new byte[]{}, 46));
    public static final String keySix = new String(decode(new byte[]{}, 143));
    public static final String keySeven = new String(decode(new byte[]{}, 84));

    static {
        // decoded but never used
        new String(decode(new byte[]{}, 132));
        new String(decode(new byte[]{}, 112));
        new String(decode(new byte[]{}, 90));
    }

    /**
     * Works in place from the last byte down, XOR-ing each byte with the still-unchanged byte
     * before it, then XORs the first byte with key. For example, {5,3,6} with key 1 becomes
     * {4,6,5}. An empty array comes back unchanged.
     */
    public static byte[] decode(byte[] src, Integer key) {
        for (int i = src.length - 1; i > 0; i--) {
            src[i] = (byte) (src[i] ^ src[i - 1]);
        }

        if (src.length > 0) {
            src[0] = (byte) (src[0] ^ key);
        }
        return src;
    }
}
