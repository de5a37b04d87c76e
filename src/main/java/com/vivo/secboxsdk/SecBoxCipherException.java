package com.vivo.secboxsdk;

/** A failure of the cipher SDK; the code says which (-1000: a malformed query). */
public class SecBoxCipherException extends Exception {

    public SecBoxCipherException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
    }
}
