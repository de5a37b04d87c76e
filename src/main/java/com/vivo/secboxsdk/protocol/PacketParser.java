/*
 * Walks a packet with one cursor. It checks the size and the flag at bytes 10-11, then reads the
 * seven length-prefixed fields in toBytes's order, and builds the header last from bytes 4-7. So
 * the header is set only when every field was read; on a short or truncated packet it stays null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.charset.StandardCharsets;

/**
 * 把 {@link EncryptedPacket#toBytes()} 的格式解回各字段；格式不对时包头为 null
 */
public class PacketParser {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] encryptedKey;
    private byte[] nonce;
    private byte[] signature;
    private long timestamp;
    private byte[] body;

    public PacketParser(byte[] data) {
        try {
            // Fewer than 12 bytes, or a different flag, leaves every field null and the timestamp
            // 0.
            if (data == null || data.length < 12 || ProtocolReader.readUnsignedShort(data, 10) != EncryptedPacket.FLAG) {
                return;
            }
            // A one-element array lets readField advance the shared cursor. The total length in
            // bytes 0-3 is not read, and any bytes after the last field are ignored.
            int[] offset = {12};
            String keyToken = new String(readField(data, offset), StandardCharsets.UTF_8);
            iv = readField(data, offset);
            encryptedKey = readField(data, offset);
            nonce = readField(data, offset);
            signature = readField(data, offset);
            byte[] time = readField(data, offset);
            for (byte b : time) {
                // Folds the bytes big-endian, so the 8 time bytes give back the written timestamp.
                timestamp = (timestamp << 8) | (b & 0xff);
            }
            body = readField(data, offset);
            header = new CryptoHeader(keyToken, ProtocolReader.readUnsignedShort(data, 4), ProtocolReader.readUnsignedShort(data, 6));
        } catch (IndexOutOfBoundsException e) {
            // Fields read before the failure keep their values; only the header and the body are
            // cleared.
            header = null;
            body = null;
        }
    }

    private static byte[] readField(byte[] data, int[] offset) {
        int length = ProtocolReader.readUnsignedShort(data, offset[0]);
        // length is -1 when fewer than 2 bytes remain. For example, with 14 bytes, cursor 12 and
        // length 5: 12 + 2 + 5 = 19 > 14, so it throws.
        if (length < 0 || offset[0] + 2 + length > data.length) {
            throw new IndexOutOfBoundsException("field");
        }
        byte[] value = new byte[length];
        System.arraycopy(data, offset[0] + 2, value, 0, length);
        offset[0] += 2 + length;
        return value;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
