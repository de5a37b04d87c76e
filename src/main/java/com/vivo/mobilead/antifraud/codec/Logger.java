/*
 * Wraps android.util.Log behind a static on/off switch and a minimum level that all callers share,
 * both set only through private setters. The e, w, i and d methods log only when enabled is true
 * and logLevel is at or below their own level, passing the format and arguments through
 * formatMessage. printThrowable checks only the switch, and forceError checks only the level.
 */
package com.vivo.mobilead.antifraud.codec;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.util.Log;

public final class Logger {
    /**
     * With Android's constants (VERBOSE 2 up to ERROR 6), WARN 5 lets e and w through but drops i,
     * d and v, since for example 5 <= 4 fails for i.
     */
    private static int logLevel = Log.WARN;
    public static String tag = CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 231));
    /**
     * Starts false, so nothing is logged until setEnabled(true) runs.
     */
    private static boolean enabled = false;

    private static String formatMessage(String format, Object... args) {
        // Replaces each String[] argument inside the caller's array, so %s prints the elements
        // instead of the array's default toString.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[]) args[i]);
            }
        }
        // A format that does not match its arguments makes String.format throw, and that exception
        // leaves the logging call.
        String message = String.format(format, args);
        StringBuilder stringBuilder = new StringBuilder(Decrypter.decode(new byte[]{(byte) 2}, 89));
        stringBuilder.append(Thread.currentThread().getId());
        stringBuilder.append(Decrypter.decode(new byte[0], 234));
        stringBuilder.append(message);
        return stringBuilder.toString();
    }

    private static String joinStrings(String[] values) {
        // Returns early so that values[length] below is never read as values[-1].
        if (values.length == 0) {
            return Decrypter.decode(new byte[]{Byte.MIN_VALUE, (byte) -35}, 219);
        }
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder(Decrypter.decode(new byte[]{(byte) -33}, 132));
        // The loop puts the separator after every element but the last; with {"a","b","c"} it adds
        // a and b each followed by the separator, then c, then the closing text.
        int length = values.length - 1;
        while (i < length) {
            stringBuilder.append(values[i]);
            stringBuilder.append(Decrypter.decode(new byte[]{(byte) -58, (byte) -26}, 234));
            i++;
        }
        stringBuilder.append(values[length]);
        stringBuilder.append(Decrypter.decode(new byte[]{(byte) -89}, 250));
        return stringBuilder.toString();
    }

    private static void setLevel(int level) {
        logLevel = level;
    }

    private static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void printThrowable(Throwable throwable) {
        if (enabled) {
            throwable.printStackTrace();
        }
    }

    private static void forceError(String tag, String format, Object... args) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.WARN) {
            Log.w(tag, formatMessage(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.INFO) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.DEBUG) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    private static void v(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.VERBOSE) {
            Log.v(tag, formatMessage(format, args));
        }
    }
}
