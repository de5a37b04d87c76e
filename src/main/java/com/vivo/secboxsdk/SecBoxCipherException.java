/*
 * Carries an int code beside the message, and both constructors append it: "bad query" with -1000
 * reads "bad query (-1000)".
 */
package com.vivo.secboxsdk;

/** A failure of the cipher SDK; the code says which (-1000: a malformed query). */
public class SecBoxCipherException extends Exception {
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message + " (" + errorCode + ")", cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
