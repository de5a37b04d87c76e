/*
 * An immutable set of three values that PacketParser builds from a packet's key token field and
 * its version and type bytes; the getters only return them.
 */
package com.vivo.secboxsdk.protocol;

/**
 * 加密包的包头：密钥标识、密钥版本、加密方式
 */
public class CryptoHeader {
    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;

    public CryptoHeader(String keyToken, int keyVersion, int encryptType) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
    }

    public String getKeyToken() {
        return keyToken;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public int getEncryptType() {
        return encryptType;
    }
}
