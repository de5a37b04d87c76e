/*
 * Static file helpers for the SDK. copyToFile streams into a file in 8 KB blocks and always closes
 * both streams. delete removes a tree depth-first, and digest hashes a file's bytes into
 * lower-case hex. Failures are logged and become false or an empty string instead of exceptions.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** Files of the SDK: copy, delete, digest. */
public final class FileUtils {
    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    /**
     * Swallows IOException from close, so a failed close never masks the result of the work done
     * before it.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** Copies the stream into the file (appending or replacing it); closes the stream. */
    public static boolean copyToFile(InputStream in, File file, boolean append) {
        if (in == null || file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The result of mkdirs is ignored. If the directory still cannot be made, opening
                // the stream throws and the copy returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(file, append);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LOG.e(TAG, "copyToFile failed", e);
            return false;
        } finally {
            closeQuietly(out);
            // The input is closed even when the copy fails, so the caller must not reuse the
            // stream afterwards.
            closeQuietly(in);
        }
    }

    /** Deletes the file, or the directory and all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null when the directory cannot be read.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this last delete decides the result. A child that fails to go leaves the directory
        // non-empty, so this delete fails too.
        return file.delete();
    }

    /** The hex digest of the file by the named algorithm, or "" when it can't be made. */
    public static String digest(File file, String algorithm) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Masking with 0xff turns the signed byte -1 into 255, printed as ff; every byte
                // gives two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LOG.w(TAG, "digest failed: " + e);
            return "";
        } finally {
            closeQuietly(in);
        }
    }
}
