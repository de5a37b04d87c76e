/*
 * Formats an epoch-millisecond time as text with a decoded pattern, building a new
 * SimpleDateFormat on every call.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static final String format = null;
    public static String format(long millSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat(Decrypter.decrypt2(new byte[]{}, 127));
        return sdf.format(new Date(millSecond));
    }
}
