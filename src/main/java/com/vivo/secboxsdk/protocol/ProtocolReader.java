/*
 * Static big-endian 16-bit helpers: EncryptedPacket writes with them and PacketParser reads.
 */
package com.vivo.secboxsdk.protocol;

/**
 * 读写加密包里的大端整数
 */
public class ProtocolReader {

    /** 两个字节（大端）读成无符号短整数；不足两字节为 -1 */
    public static int readUnsignedShort(byte[] data) {
        return readUnsignedShort(data, 0);
    }

    public static int readUnsignedShort(byte[] data, int offset) {
        if (data == null || data.length < offset + 2) {
            return -1;
        }
        // Bytes 0x01, 0xF4 give 500; masking stops the bytes from sign-extending.
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    static void writeShort(byte[] out, int offset, int value) {
        // Keeps only the low 16 bits of value.
        out[offset] = (byte) (value >> 8);
        out[offset + 1] = (byte) value;
    }
}
