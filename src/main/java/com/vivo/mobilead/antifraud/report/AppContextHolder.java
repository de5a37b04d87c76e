/*
 * Gives the anti-fraud code one shared place for contexts and an optional native spec. The two
 * contexts are public static fields with no locking, so they should be set before any reader runs;
 * the spec is read through the single instance.
 */
package com.vivo.mobilead.antifraud.report;

import android.content.Context;

/** The application context that the anti-fraud readers use; null until the SDK sets it. */
public class AppContextHolder {

    /**
     * Both fields are plain statics; a write on one thread need not be seen at once by another.
     */
    public static Context context;
    public static Context appContext;

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    /** The native part's spec: none, as the module's native library is not loaded. */
    private volatile NativeMethodSpec nativeSpec;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Callers must handle null, as this class never assigns the spec.
     */
    public NativeMethodSpec getNativeSpec() {
        return nativeSpec;
    }
}
