/*
 * Probes for the OAID SDK by loading one of its interface classes by name.
 */
package com.vivo.unionsdk.utils;

/** The device-id (OAID) SDK of the industry's alliance: whether the app ships it. */
public final class MiitHelper {
    private static final String SDK_CLASS = "com.bun.miitmdid.interfaces.IIdentifierListener";

    private MiitHelper() {
    }

    /** The app carries the device-id SDK, whose config then must be set. */
    public static boolean isOutward() {
        try {
            // Passing false for initialize keeps the class's static code from running. A missing
            // or broken class gives false.
            Class.forName(SDK_CLASS, false, MiitHelper.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
