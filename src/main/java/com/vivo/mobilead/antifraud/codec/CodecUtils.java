/*
 * Holds static string helpers: null, empty and blank checks, a time-plus-random id, and a text
 * encoding that flips every bit of the text's bytes and writes them as base-16 digits. decodeText
 * reverses this by reading two characters per byte and flipping the bits back. No state is kept
 * between calls, and methods needing randomness create their own Random.
 */
package com.vivo.mobilead.antifraud.codec;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

/**
 * Codec工具类
 */
public final class CodecUtils {

    /**
     * Create Unique ID
     */
    public static String createUniqueId() {
        // The format pattern comes from StringDecoder and receives the current epoch milliseconds
        // and a random int from 0 to 99999, formatted under Locale.CHINA.
        String algorithm = StringDecoder.decode(new byte[]{}, 6);
        return String.format(Locale.CHINA, algorithm, System.currentTimeMillis(),
                new Random().nextInt(100000));
    }

    private static String randomLetters(int count) {
        final char[] letters = new char[count];
        final Random rand = new Random();
        for (int i = 0; i < count; ++i) {
            letters[i] = (char) ('a' + rand.nextInt(26));
        }
        return new String(letters);
    }

    private static boolean isBlank(String text) {
        if (text != null) {
            text = text.trim();
        }

        // Trimming first means a whitespace-only string such as "  " counts as blank, and null is
        // blank too.
        return isNullOrEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean isNotBlank(String text) {
        if (text != null) {
            text = text.trim();
        }

        return !isNullOrEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean isSameText(String a, String b) {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(a, b);
    }

    private static byte[] invertBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; ++i) {
            // Bitwise NOT flips every bit, so 0x0F becomes 0xF0, and applying it twice restores
            // the input.
            result[i] = (byte) (~bytes[i]);
        }
        return result;
    }

    private static String toHex(byte[] value) {
        int k;
        StringBuilder result = new StringBuilder(value.length << 1);
        for (byte b : value) {
            k = b;
            // Widens a negative byte to its unsigned value, so -1 becomes 255 and Integer.toString
            // gives digits without a minus sign.
            while (k < 0) {
                k += 0x100;
            }
            if (k < 0x10) {
                result.append(Decrypter.decrypt2(new byte[]{}, 189));
            }
            result.append(Integer.toString(k, 0x10));
        }
        return result.toString();
    }

    private static String encodeText(String text) {
        byte[] value = invertBytes(text.getBytes());
        int k;
        StringBuilder result = new StringBuilder(value.length << 1);
        for (byte b : value) {
            k = b;
            while (k < 0) {
                k += 0x100;
            }
            if (k < 0x10) {
                result.append(Decrypter.decrypt2(new byte[]{}, 175));
            }
            result.append(Integer.toString(k, 0x10));
        }
        return result.toString();
    }

    public static String decodeText(String text) {
        return new String(invertBytes(hexToBytes(text)));
    }

    private static byte[] hexToBytes(String hex) {
        byte[] value = hex.getBytes();
        int len = value.length;
        byte[] result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each two-character pair, such as "f0", is parsed as 240 and narrowed to the byte
            // -16, so the input must have an even length.
            String substring = new String(value, i, 2);
            result[i / 2] = (byte) Integer.parseInt(substring, 0x10);
        }
        return result;
    }

    private static String trimOrNull(String string) {
        return string == null ? null : string.trim();
    }
}
