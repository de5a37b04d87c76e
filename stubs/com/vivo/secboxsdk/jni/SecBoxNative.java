// Stands for the cipher SDK's native library (AES and RSA in a JNI library the project doesn't hold, which doesn't load on the JVM): each call fails as an unloaded native method does.
package com.vivo.secboxsdk.jni;

public class SecBoxNative {

    private static UnsatisfiedLinkError notLoaded() {
        return new UnsatisfiedLinkError("the cipher's native library is not loaded");
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] nonce) {
        throw notLoaded();
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] nonce) {
        throw notLoaded();
    }

    public static byte[] rsaEncrypt(byte[] key) {
        throw notLoaded();
    }
}
