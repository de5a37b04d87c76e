// Stands for the SDK's native signing library (a JNI library the project doesn't hold, which doesn't load on the JVM): it signs nothing.
package com.vivo.unionsdk;

public final class Wave {
    private Wave() {
    }

    /** Loads the native library; there is none here. */
    public static void init() {
    }

    /** The signature of the request's values: none can be made here, so "". */
    public static String waveStringNet(String values) {
        return "";
    }
}
