/*
 * Parses a color string with Color.parseColor; for null or malformed input it logs the message and
 * falls back to black.
 */
package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * 颜色解析：服务端或配置给的颜色串不合法时不抛出，给黑色
 */
public class ColorUtil {

    private ColorUtil() {

    }

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            VADLog.e(null, String.valueOf(e.getMessage()));
            return Color.BLACK;
        }
    }
}
