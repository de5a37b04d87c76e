/*
 * Tracks which method names have already run in one process-wide set. The set is never cleared, so
 * each name is let through once per process.
 */
package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets each guarded call through once: a second call of the same method is intercepted. */
public final class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    private DoubleCallInterceptor() {
    }

    /** True when the call was made before (and is to be dropped). */
    public static synchronized boolean intercept(String method) {
        // Set.add returns false for a name already present: the first intercept("pay") gives
        // false, the second gives true.
        return !CALLED.add(method);
    }
}
