package com.vivo.mobilead.antifraud.codec;

import java.io.Closeable;

/** Stream helper of the anti-fraud readers. */
public final class ClassListProvider {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
