/*
 * Checked exception that carries an error code and a message. The message is also passed to
 * Exception, so getMessage and getErrorMsg return the same text.
 */
package com.vivo.mobilead.net;

/** A failed ad request or response: the SDK's error code (40216 no network, 4021xx bad response...) and message. */
public class DataLoadError extends Exception {

    private final int errorCode;
    private final String errorMsg;

    public DataLoadError(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        // Prints the code and then the message, e.g. DataLoadError{40216, msg}.
        return "DataLoadError{" + errorCode + ", " + errorMsg + "}";
    }
}
