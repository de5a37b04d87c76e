/*
 * The request id hashes a fresh random UUID. The 15-digit id draws from one shared SecureRandom.
 */
package com.vivo.mobilead.util;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * 请求、任务的随机标识
 */
public class MD5Util {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 32 位十六进制的随机标识：随机 UUID 的 MD5 */
    public static String createReqId() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(UUID.randomUUID().toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, so the digest always
                // gives 32 characters, the same length as the dashless UUID fallback.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** 15 位随机数字 */
    public static String getRandowID15() {
        StringBuilder sb = new StringBuilder();
        // The first digit is 1-9, so the value never starts with zero and always has 15 digits.
        sb.append(1 + RANDOM.nextInt(9));
        for (int i = 1; i < 15; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
