/*
 * Cuts a string down to a left-hand display width and measures widths, where wide characters count
 * 1 and narrow ones count 0.5. getSubString checks length() first and returns the input whole when
 * it fits. Otherwise it walks the characters and weighs each one by its byte count in a decoded
 * encoding.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;

import android.text.TextUtils;

public class SubString {

    private static final String ENCODE = null;

    /**
     * 获取指定左长度的字符串（多字节字符计1，其他字符计0.5）。
     * @param chinese 待处理的字符串
     * @param length 保留左边的长度
     * @return 字符串，输入为空或长度小于1时返回空串
     */
    public static String getSubString(String chinese, int length) {
        try {
            if (TextUtils.isEmpty(chinese) || length < 1) {
                return "";
            }
            // The test is strictly greater: "abc" measures ceil(1.5) = 2, so a width of 2 still
            // runs the loop.
            if (length > length(chinese)) {
                return chinese;
            }
            StringBuffer buffer = new StringBuffer();
            double slength = 0;
            char[] lst = chinese.toCharArray();
            for (char c : lst) {
                char[] ch = {c};
                String s = new String(ch);
                // A character counts 1 only when it encodes to exactly 3 bytes and 0.5 otherwise;
                // the first character that pushes the total past length ends the result.
                slength += s.getBytes(Decrypter.decrypt2(new byte[]{}, 93)).length == 3 ? 1 : 0.5;
                if (slength <= length) {
                    buffer.append(c);
                } else {
                    return buffer.toString();
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the encoding lookup or conversion throws; the fallback cuts by plain
            // char count.
            return chinese.length() > length ? chinese.substring(0, length) : chinese;
        }

    }

    private static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 is zero only for codes 0 to 127, so 'A' (65) counts as narrow.
        return c / k == 0;
    }

    public static double length(String s) {
        if (s == null) {
            return 0;
        }
        double slength = 0;
        char[] lst = s.toCharArray();
        for (char c : lst) {
            slength += isLetter(c) ? 0.5 : 1;
        }
        // Sums are rounded up, so "ab中" gives 0.5 + 0.5 + 1 = 2 and "abc" gives 1.5, returned as
        // 2.0.
        return Math.ceil(slength);
    }
}
