/*
 * Computes uppercase hex digests of files and byte arrays with java.security.MessageDigest, and
 * splits the class loader's string form into path entries. fileDigest streams a file through a
 * fixed buffer, and both digest methods pass the raw digest bytes to toHex. Failures return "" and
 * are logged through SecLog instead of being thrown. The one exception is a non-Exception
 * throwable inside fileDigest, which is rethrown after the stream is closed.
 */
package com.vivo.secboxsdk.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要类型参考 {@link java.security.MessageDigest}.
 */
@SuppressWarnings("all")
public class HashUtils {

    /**
     * Keeps the loader's toString text from the first occurrence of a decoded marker onward,
     * removes one literal substring and one regex pattern, then splits what is left. It returns
     * null when there is no class loader or the marker is absent.
     */
    public static String[] getClassLoaderPaths() {
        final ClassLoader loader = HashUtils.class.getClassLoader();
        if (loader == null) {//正常情况都不会为null
            return null;
        }
        String baseString = loader.toString();
        int pathStartIndex = baseString.indexOf(StringDecoder.decrypt2(new byte[]{
        }, 114));
        if (pathStartIndex != -1) {
            String fileArrayPath = baseString.substring(pathStartIndex);
            // replace removes every literal occurrence of its argument. replaceAll treats its
            // argument as a regular expression, so special characters in it are interpreted rather
            // than matched literally.
            fileArrayPath = fileArrayPath.replace(StringDecoder.decrypt2(new byte[]{}, 50), "").replaceAll(Decrypter.decrypt2(new byte[]{}, 91), "");
            // split also takes a regular expression, and String.split drops trailing empty entries
            // from the result.
            return fileArrayPath.split(StringDecoder.decrypt2(new byte[]{}, 91));
        } else {
            return null;
        }
    }

    /**
     * 字节数组是否为空
     */
    public static boolean isEmpty(byte[] arr) {
        return arr == null || arr.length == 0;
    }

    /**
     * 字节数组转为大写十六进制字符串
     */
    private static String toHex(byte[] hashbyte) {
        StringBuffer sb = new StringBuffer();
        String shastr = "";
        for (int i = 0; i < hashbyte.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" instead of
            // "ffffffff". Values below 16 give a single digit, which is why the check below adds a
            // decoded prefix in front of them.
            shastr = Integer.toHexString(hashbyte[i] & 0xFF);
            if (shastr.length() == 1) {
                sb.append(StringDecoder.decrypt2(new byte[]{}, 170));
            }
            sb.append(shastr);
        }
        // Uppercasing the whole result turns the hex letters a–f into A–F.
        return sb.toString().toUpperCase();
    }

    /**
     * 获取文件的摘要
     *
     * @param file 文件
     * @return 文件摘要的十六进制字符串, 失败返回""
     */
    public static String fileDigest(File file) {
        // isFile is false for missing paths and for directories, so both return "" before any
        // stream is opened.
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        // The buffer holds 20 * 1024 = 20480 bytes. update uses only the len bytes actually read,
        // so a short final chunk is not mixed with stale bytes left from an earlier read.
        byte buffer[] = new byte[20 * 1024];
        int len;
        try {
            try {
                // getInstance throws NoSuchAlgorithmException when the named algorithm is
                // unavailable. The catch below turns that into a return of "".
                digest = MessageDigest.getInstance(StringDecoder.decrypt2(new byte[]{}, 108));
                in = new FileInputStream(file);
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } catch (Exception e) {
                SecLog.logError(StringDecoder.decrypt2(new byte[]{}, 217), Decrypter.decrypt2(new byte[]{}, 27) + e.getMessage(), e);
                // in is still null when the failure happened before the stream was opened, for
                // example in getInstance or in the FileInputStream constructor.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        SecLog.logError(Decrypter.decrypt2(new byte[]{}, 79), Decrypter.decrypt2(new byte[]{}, 78) + e1.getMessage(), e1);
                    }
                }
                return "";
            }
        } catch (Throwable t) {
            // 非Exception的错误：关闭流后继续抛出
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SecLog.logError(StringDecoder.decrypt2(new byte[]{}, 170), StringDecoder.decrypt2(new byte[]{}, 167) + e.getMessage(), e);
                }
            }
            // The stream is closed first, then the Error or other throwable propagates to the
            // caller unchanged.
            throw t;
        }
        // Only the success path reaches this point, so in is non-null here.
        try {
            in.close();
        } catch (IOException e) {
            SecLog.logError(StringDecoder.decrypt2(new byte[]{}, 94), Decrypter.decrypt2(new byte[]{}, 236) + e.getMessage(), e);
        }
        // digest() completes the hash over every chunk fed to update.
        return toHex(digest.digest());
    }

    /**
     * 对字节数组进行Hash计算
     */
    public static String hashBytes(byte[] msg) {
        try {
            // Any exception, including a missing algorithm, is logged and ends in the "" below.
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decrypt2(new byte[]{}, 253));
            md.update(msg);
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.logError(StringDecoder.decrypt2(new byte[]{}, 215), Decrypter.decrypt2(new byte[]{}, 225) + e.getMessage(), e);
        } catch (Exception e) {
            SecLog.logError(Decrypter.decrypt2(new byte[]{}, 144), StringDecoder.decrypt2(new byte[]{}, 63) + e.getMessage(), e);
        }
        return "";
    }

    /**
     * 空字符串处理
     */
    public static boolean isEmpty(String msg) {
        return msg == null || msg.length() == 0;
    }
}
