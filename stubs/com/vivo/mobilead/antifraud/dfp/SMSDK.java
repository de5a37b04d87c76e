// Stands for the anti-fraud module's native library (a JNI library the project doesn't hold, which doesn't load on the JVM): it unseals no stored id.
package com.vivo.mobilead.antifraud.dfp;

public final class SMSDK {

    private SMSDK() {
    }

    /** The id sealed under the key: "" (no id), as the library is not there. */
    public static String xx6(String sealedId, String key) {
        return "";
    }
}
