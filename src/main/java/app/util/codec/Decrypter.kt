package app.util.codec

import app.util.codec.base64.Base64Codec

/**
 * Shared codec hub: decodes obfuscated byte-array literals back into plain strings.
 */
object Decrypter {

    /**
     * Base64-decodes [bytes] and decrypts the result with [StringDecoder.decrypt].
     *
     * @param bytes  encoded payload
     * @param salt   decryption key
     * @return decrypted string
     */
    @JvmStatic
    fun decrypt2(bytes: ByteArray, salt: Int): String {
        val raw = Base64Codec.decode(bytes, 0)
        return StringDecoder.decrypt(raw, salt)
    }

    /** The same as [decrypt2], in the other forms that the callers use. */
    @JvmStatic
    fun decrypt(bytes: ByteArray, salt: Int): String = decrypt2(bytes, salt)

    @JvmStatic
    fun decode(bytes: ByteArray, salt: Int): String = decrypt2(bytes, salt)

    @JvmStatic
    fun dec(bytes: ByteArray, salt: Int): String = decrypt2(bytes, salt)
}
