package com.vivo.mobilead.antifraud.codec;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.util.Log;

public final class Logger {
    private static int logLevel = Log.WARN;
    public static String tag = CodecUtils.decodeText(StringDecoder.decode(new byte[]{}, 231));
    private static boolean enabled = false;

    private static String formatMessage(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] instanceof String[]) {
                objArr[i] = joinStrings((String[]) objArr[i]);
            }
        }
        String format = String.format(str, objArr);
        StringBuilder stringBuilder = new StringBuilder(Decrypter.decode(new byte[]{(byte) 2}, 89));
        stringBuilder.append(Thread.currentThread().getId());
        stringBuilder.append(Decrypter.decode(new byte[0], 234));
        stringBuilder.append(format);
        return stringBuilder.toString();
    }

    private static String joinStrings(String[] strArr) {
        if (strArr.length == 0) {
            return Decrypter.decode(new byte[]{Byte.MIN_VALUE, (byte) -35}, 219);
        }
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder(Decrypter.decode(new byte[]{(byte) -33}, 132));
        int length = strArr.length - 1;
        while (i < length) {
            stringBuilder.append(strArr[i]);
            stringBuilder.append(Decrypter.decode(new byte[]{(byte) -58, (byte) -26}, 234));
            i++;
        }
        stringBuilder.append(strArr[length]);
        stringBuilder.append(Decrypter.decode(new byte[]{(byte) -89}, 250));
        return stringBuilder.toString();
    }

    private static void setLevel(int i) {
        logLevel = i;
    }

    private static void setEnabled(boolean z) {
        enabled = z;
    }

    public static void printThrowable(Throwable th) {
        if (enabled) {
            th.printStackTrace();
        }
    }

    private static void forceError(String str, String str2, Object... objArr) {
        if (logLevel <= 6) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    public static void e(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 6) {
            Log.e(str, formatMessage(str2, objArr));
        }
    }

    public static void w(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 5) {
            Log.w(str, formatMessage(str2, objArr));
        }
    }

    public static void i(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 4) {
            Log.i(str, formatMessage(str2, objArr));
        }
    }

    public static void d(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 3) {
            Log.d(str, formatMessage(str2, objArr));
        }
    }

    private static void v(String str, String str2, Object... objArr) {
        if (enabled && logLevel <= 2) {
            Log.v(str, formatMessage(str2, objArr));
        }
    }
}
