/*
 * Lenient int parsing: surrounding spaces are trimmed, and null, non-integer or out-of-range text
 * becomes 0. For example, " 42 " gives 42, "4.2" gives 0, and "3000000000" gives 0.
 */
package com.vivo.mobilead.util;

/**
 * 数字解析
 */
public class NumberUtils {

    private NumberUtils() {

    }

    /**
     * 字符串转 int，空或非数字时为 0
     */
    public static int intValue(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
