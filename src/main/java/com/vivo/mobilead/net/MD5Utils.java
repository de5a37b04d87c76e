/*
 * Turns a string into a lowercase hexadecimal digest: the string's bytes in the platform default
 * charset go through a MessageDigest, whose algorithm name is decoded at runtime, and each digest
 * byte becomes two hex characters.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static final String MD5(String s) throws NoSuchAlgorithmException {
        char[] chars = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            byte[] natureBytes = s.getBytes();
            MessageDigest e = MessageDigest.getInstance(StringDecoder.decode(new byte[]{51,119,66},126));
            e.update(natureBytes);
            byte[] md = e.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;

            for(int i = 0; i < j; ++i) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int, so the mask is needed after the unsigned
                // shift; 0xAB gives 'A' then 'B', later lowercased to "ab".
                str[k++] = chars[byte0 >>> 4 & 15];
                str[k++] = chars[byte0 & 15];
            }

            return (new String(str)).toLowerCase();
        } catch (Exception ex) {
            // Any failure, including an unknown algorithm, reaches the caller unchanged.
            throw ex;
        }
    }
}
