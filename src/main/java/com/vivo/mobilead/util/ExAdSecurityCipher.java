/*
 * Encrypts and decrypts strings with a symmetric cipher and returns the ciphertext as Base64 text.
 * A password is turned into key bytes by buildKeyBytes, and that key is passed to encryptString or
 * decryptString. Those two methods go through docrypt on a single Cipher held by a lazily created
 * singleton. Every failure is swallowed and yields an empty string, so callers cannot tell bad
 * input from an empty result.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ExAdSecurityCipher {

    private static final String TAG = "ExAdSecurityCipher";

    private static final String AES_ENCRYPT_KEY = Decrypter.decrypt2(new byte[]{}, 137);
    private static final String FALLBACK_AES_ENCRYPT_KEY = StringDecoder.decode(new byte[]{}, 226);
    /**
     * Fixed initialization vector used for every operation, so decryption only succeeds with the
     * same key that encrypted the data.
     */
    private static byte[] ivBytes = new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
            15};

    /**
     * Stays null if the constructor could not obtain the transformation; docrypt then throws, and
     * the public string methods return "".
     */
    private Cipher cipher;

    /**
     * Synchronized because the one shared Cipher is re-initialized on each call, and interleaved
     * init/doFinal calls from two threads would corrupt each other.
     */
    private synchronized byte[] docrypt(byte[] srcBytes, byte[] keybytes, int opmode) throws Exception {
        SecretKey key = new SecretKeySpec(keybytes, Decrypter.decrypt2(
                new byte[]{},
                239));
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(opmode, key, iv);
        return cipher.doFinal(srcBytes);
    }

    private byte[] decrypt(byte[] srcBytes, byte[] keybytes) throws Exception {
        return docrypt(srcBytes, keybytes, Cipher.DECRYPT_MODE);
    }

    private byte[] encrypt(byte[] srcBytes, byte[] keybytes) throws Exception {
        return docrypt(srcBytes, keybytes, Cipher.ENCRYPT_MODE);
    }

    /**
     * The holder class is loaded on first call, which makes creation lazy and thread-safe without
     * explicit locking.
     */
    public static ExAdSecurityCipher from() {
        return ExAdSecurityCipherHolder.INSTANCE;
    }

    /**
     * Produces n bits of random key material and returns it Base64-encoded.
     */
    private String generateKey(int n) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(Decrypter.decrypt2(
                new byte[]{}, 55));
        SecureRandom random = new SecureRandom();
        // If n is not a size the algorithm supports, this throws.
        keyGenerator.init(n, random);
        SecretKey secretKey = keyGenerator.generateKey();
        byte[] keyBytes = secretKey.getEncoded();
        String key = Base64.encodeToString(keyBytes, Base64.DEFAULT);
        return key;
    }

    /**
     * Private demo that prints a generated key and its digest, then round-trips a decoded sample
     * string with a time-based password.
     */
    private void main(String args[]) {
        String keyString = null;
        try {
            keyString = generateKey(256);
        } catch (Exception e) {
        }
        System.out.println(keyString);
        System.out.println(md5(keyString));
        String source = StringDecoder.decode(new byte[]{}, 111);
        String password = "" + System.currentTimeMillis();
        String passwordStirng = encryptString(source, buildKeyBytes(password));
        System.out.println(passwordStirng);
        String decryptStirng = decryptString(passwordStirng, buildKeyBytes(password));
        System.out.println(decryptStirng);
    }

    /**
     * Returns the lowercase hex of the digest of str's default-charset bytes, or "" on any
     * exception, including a null str.
     */
    private final String md5(String str) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
                'D', 'E', 'F'};
        try {
            byte[] strTemp = str.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(Decrypter.decrypt2(
                    new byte[]{89, 67, 81, 82, 10}, 45));
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask is needed after the shift; for
                // 0xAB this gives 0xA and then 0xB.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            // The table is uppercase, so this lowercases the whole result and the output is always
            // two lowercase hex characters per digest byte.
            return new String(buf).toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null password becomes "null" through concatenation, so it still yields a key.
     */
    public byte[] buildKeyBytes(String password) {

        String key = md5(password + StringDecoder.decode(new byte[]{}, 115));
        // md5 returns "" only when digesting fails; a decoded constant key is used instead in that
        // case.
        if (TextUtils.isEmpty(key)) {
            key = Decrypter.decrypt2(new byte[]{}, 86);
        }
        return key.getBytes();
    }

    public String decryptString(String mPassword, String key) {
        return decryptString(mPassword, buildKeyBytes(key));
    }

    /**
     * Base64-decodes the input, decrypts it, and builds text with a decoded charset name;
     * malformed Base64, a wrong key or padding errors all return "".
     */
    public String decryptString(String passString, byte[] key) {
        String info = "";
        try {
            byte[] encryptData = Base64.decode(passString, Base64.DEFAULT);
            byte[] encrypt = decrypt(encryptData, key);
            info = new String(encrypt, StringDecoder.decode(new byte[]{}, 188));
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Mirror of decryptString: charset bytes, then encrypt, then Base64 with default flags, which
     * add line breaks.
     */
    public String encryptString(String passString, byte[] key) {
        String info = "";
        try {
            byte[] encrypt = encrypt(passString.getBytes(Decrypter.decrypt2(new byte[]{}, 142)), key);
            info = Base64.encodeToString(encrypt, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Errors are only logged, so construction never fails; the cipher field is left null instead.
     */
    private ExAdSecurityCipher() {
        try {
            cipher = Cipher.getInstance(Decrypter.decrypt2(new byte[]{}, 205));
        } catch (NoSuchAlgorithmException e) {
            VADLog.e(TAG, "" + e.getMessage());
        } catch (NoSuchPaddingException e) {
            VADLog.e(TAG, "" + e.getMessage());
        } catch (Exception e) {
            VADLog.e(TAG, "" + e.getMessage());
        }
    }

    public static class ExAdSecurityCipherHolder {
        private static final ExAdSecurityCipher INSTANCE = new ExAdSecurityCipher();

        private ExAdSecurityCipherHolder() {
        }
    }
}
