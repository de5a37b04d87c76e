/*
 * Closes any Closeable in one call, returning at once for null.
 */
package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closes a stream, connection or cursor, ignoring a null and a failure. */
public class StreamUtility {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Catching Exception also swallows runtime failures from close.
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
