/*
 * Fingerprints a native library bundled with the app: getSoHash returns an uppercase hex digest of
 * its bytes and getSoLength its size. Both locate the file the same way, by parsing native library
 * directories out of the class loader's string form and taking the first one holding a file of a
 * fixed decoded name. Failures give "" or -1, not exceptions.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class SecBoxCipherHelper {

    private SecBoxCipherHelper() {
    }


    private static String byte2Hex(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned, so -1 becomes 255, "ff", then "FF"; one-digit
            // results such as "a" get a decoded prefix first.
            String temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() == 1) {
                md5StrBuff.append(Decrypter.decrypt2(new byte[]{}, 198));
            }
            md5StrBuff.append(temp);
        }
        return md5StrBuff.toString().toUpperCase();
    }

    private static File findSoFile() {
        try {
            String[] path = getNativeLibraryDirectories();
            if (path != null) {
                for (String it : path) {
                    // Empty entries are skipped and others trimmed; the first directory containing
                    // the file wins.
                    if (TextUtils.isEmpty(it))
                        continue;
                    File soFile = new File(it.trim(), Decrypter.decrypt2(new byte[]{}, 65));
                    if (soFile.exists()) {
                        return soFile;
                    }
                }
            }
        } catch (Throwable ex) {
        }
        return null;
    }


    private static String getFileHash(File uri) {
        if (uri == null || !uri.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream fis = null;
        // Hashes in 20 KiB chunks; any failure, including an unknown algorithm name, returns "".
        byte[] buffer = new byte[1024 * 20];
        int len = 0;
        try {
            digest = MessageDigest.getInstance(Decrypter.decrypt2(new byte[]{}, 112));
            fis = new FileInputStream(uri);
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
            }
        }
        return byte2Hex(digest.digest());
    }

    private static String[] getNativeLibraryDirectories() {
        ClassLoader pathClassLoader = SecBoxCipherHelper.class.getClassLoader();
        if (pathClassLoader == null) {
            return null;
        }

        // The text from a decoded marker onward is stripped of decoded substrings, the second via
        // a regular expression, then split into paths; without the marker, null.
        String str = pathClassLoader.toString();
        int startIndex = str.indexOf(StringDecoder.decode(new byte[]{}, 186));
        if (startIndex != -1) {
            str = str.substring(startIndex);
            str = str.replace(Decrypter.decrypt2(new byte[]{}, 41), "");
            str = str.replaceAll(StringDecoder.decode(new byte[]{}, 124), "");
            String[] paths = str.split(StringDecoder.decode(new byte[]{}, 220));
            return paths;
        }
        return null;
    }


    public static String getSoHash() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                return getFileHash(soFile);
            }
        } catch (Throwable ex) {
        }
        return "";
    }


    public static long getSoLength() {
        try {
            File soFile = findSoFile();
            if (soFile != null) {
                // File.length gives 0 if the file vanished after the existence check.
                return soFile.length();
            }
        } catch (Throwable ex) {
        }
        return -1;
    }
}
