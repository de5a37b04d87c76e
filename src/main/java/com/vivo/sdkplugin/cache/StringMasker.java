/*
 * Masks a string for display, picking one of three rules by what StringValidator reports about the
 * input.
 */
package com.vivo.sdkplugin.cache;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.sdkplugin.check.StringValidator;

public class StringMasker {
    /**
     * 脱敏处理：保留开头几位和末位，中间部分替换
     * @param paramStr 待处理的字符串
     * @return 处理后的字符串，输入为空时返回空串
     */
    public static String maskString(String paramStr) {
        if (TextUtils.isEmpty(paramStr)) {
            return "";
        }
        String result = paramStr;
        if (StringValidator.isValidUrl(paramStr)) {
            // Masks only the first piece, keeping up to four leading characters and its last one,
            // then appends the second piece after a separator; a first piece of three characters
            // or fewer is left unchanged.
            String[] parts = result.split(Decrypter.decrypt(new byte[]{}, 100));
            if (parts[0].length() > 3) {
                int star = parts[0].length() - 3;
                if (star > 4) {
                    star = 4;
                }
                result = parts[0].substring(0, star) + Decrypter.decrypt(new byte[]{}, 245) + parts[0].substring(parts[0].length() - 1) + StringDecoder.decode(new byte[]{43}, 107) + parts[1];
            }
        } else if (StringValidator.isValidFormat(result)) {
            // Keeps the first three characters and everything from index seven, replacing the four
            // characters in between; input shorter than seven characters would throw.
            result = result.substring(0, 3) + Decrypter.decrypt(new byte[]{}, 63) + result.substring(7);
        } else {
            int len = result.length();
            if (len > 3) {
                // Keeps len-3 leading characters, capped at four, plus the last one: "abcde" keeps
                // "ab" and "e", "abcdefgh" keeps "abcd" and "h"; one-character input is returned
                // unchanged.
                int star = len - 3;
                if (star > 4) {
                    star = 4;
                }
                result = result.substring(0, star) + Decrypter.decrypt(new byte[]{}, 130) + result.substring(result.length() - 1);
            } else if (len == 3) {
                result = result.substring(0, 1) + Decrypter.decrypt(new byte[]{}, 56) + result.substring(result.length() - 1);
            } else if (len == 2) {
                result = result.substring(0, 1) + StringDecoder.decode(new byte[]{83}, 121);
            }
        }

        return result;
    }

}
