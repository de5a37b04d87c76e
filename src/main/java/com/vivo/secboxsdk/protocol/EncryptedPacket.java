/*
 * Serialises one packet. toBytes writes the length-prefixed fields into a buffer, then puts the
 * 12-byte prefix in front with the total size, version, encryption type and FLAG. PacketParser
 * reads the same layout back. The constructor's values are fixed, while the nonce, signature and
 * timestamp can be set before toBytes.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 一个加密包：包头（密钥标识、版本、加密方式）和密文、向量、加密后的密钥、随机数、签名、时间戳。
 * 格式（大端）：10 字节前缀（0-3 总长，4-5 版本，6-7 加密方式，8-9 保留），10-11 包标识 {@link #FLAG}，
 * 之后是依次带两字节长度的字段：密钥标识、向量、加密的密钥、随机数、签名、时间戳、密文
 */
public class EncryptedPacket {
    /** 包标识，解包时校验 */
    public static final int FLAG = 500;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private byte[] nonce;
    private byte[] signature;
    /**
     * Defaults to the time of construction; setTimestamp replaces it.
     */
    private long timestamp = System.currentTimeMillis();

    public EncryptedPacket(String keyToken, int keyVersion, int encryptType, byte[] cipherText, byte[] iv, byte[] encryptedKey) {
        // A null key token becomes empty, so toBytes can always encode it.
        this.keyToken = keyToken == null ? "" : keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.cipherText = cipherText;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    /** 加密用的随机数；没有单独给出时就是向量 */
    public byte[] getNonce() {
        return nonce != null ? nonce : iv;
    }

    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        writeField(fields, keyToken.getBytes(StandardCharsets.UTF_8));
        writeField(fields, iv);
        writeField(fields, encryptedKey);
        // Writes the iv a second time when no nonce was set.
        writeField(fields, getNonce());
        writeField(fields, signature);
        byte[] time = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Big-endian: i = 0 takes bits 56-63 and i = 7 the lowest byte, so the field is always
            // 8 bytes long.
            time[i] = (byte) (timestamp >> (56 - 8 * i));
        }
        writeField(fields, time);
        writeField(fields, cipherText);
        byte[] body = fields.toByteArray();
        // 12 prefix bytes plus the fields. With every byte field empty, the body is 7 × 2 length
        // bytes + 8 time bytes = 22, so the total is 34. Bytes 8-9 stay 0.
        byte[] out = new byte[12 + body.length];
        int total = out.length;
        out[0] = (byte) (total >> 24);
        out[1] = (byte) (total >> 16);
        out[2] = (byte) (total >> 8);
        out[3] = (byte) total;
        // Only the low 16 bits of the version and the type are kept.
        ProtocolReader.writeShort(out, 4, keyVersion);
        ProtocolReader.writeShort(out, 6, encryptType);
        ProtocolReader.writeShort(out, 10, FLAG);
        System.arraycopy(body, 0, out, 12, body.length);
        return out;
    }

    private static void writeField(ByteArrayOutputStream out, byte[] value) {
        // null and empty both write length 0, so the parser gets back an empty array, not null.
        int length = value == null ? 0 : value.length;
        out.write(length >> 8);
        out.write(length);
        if (length > 0) {
            out.write(value, 0, length);
        }
    }
}
