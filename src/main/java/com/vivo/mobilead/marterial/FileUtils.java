/*
 * Extracts a zip stream into a directory and deletes file trees, either directly or on a
 * background thread. unzipAllThemes creates the target directory, then walks the entries one at a
 * time. Each entry is placed under the target path plus a decoded suffix. An entry is rejected if
 * its name contains a decoded substring or its canonical path falls outside the target directory.
 * Directory entries are created with mkdirs, and file entries are written through a fresh
 * FileOutputStream. removeFile hands deleteDirAndAllFiles to a shared executor and holds the
 * FileUtils class lock, so concurrent removals run one at a time.
 */
package com.vivo.mobilead.marterial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    private static final String TAG = null;

    /**
     * A null argument does nothing, and any Throwable from close is swallowed, so a failing close
     * inside a finally block cannot replace the original exception.
     */
    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
        }
    }

    /**
     * Missing parents are created first, and the result of mkdirs is ignored, so a parent that
     * could not be made shows up as the IOException from createNewFile. Returns false when the
     * file already exists.
     */
    private static boolean createNewFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            if (!parentFile.exists()) {
                mkdirs(parentFile);
            }
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * Failed deletions are silently ignored.
     */
    public static void deleteDirAndAllFiles(final File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File f : listFiles) {
                        deleteDirAndAllFiles(f);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments before comparing. The trailing separator stops
     * a sibling from matching: for base "/d/a", the path "/d/a2/x" fails the "/d/a/" prefix test.
     * The directory itself also returns false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Missing ancestors are pushed innermost first and popped outermost first. For example, if /a
     * exists, then c and b are pushed for /a/b/c, and b is made before c. Returns true when
     * nothing was missing.
     */
    private static boolean mkdirs(File file) {
        try {
            Stack stack = new Stack();
            while (file != null && !file.exists()) {
                stack.push(file);
                file = file.getParentFile();
            }
            // Create from the outermost missing directory inwards; stop creating after the first failure
            boolean allCreated = true;
            while (stack.size() > 0) {
                file = (File) stack.pop();
                if (!allCreated || !file.mkdir()) {
                    allCreated = false;
                }
            }
            return allCreated;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns at once, because deletion runs later on the common executor. Null or empty paths are
     * skipped, and failures are only logged.
     */
    public static void removeFile(final String path) {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils.class) {
                            deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable th) {
                    VADLog.e(StringDecoder.decrypt2(new byte[] {}, 191), th.getMessage());
                }
            }
        });
    }

    /**
     * Returns true once every entry has been handled, and false on a rejected entry or any
     * exception. Closing the ZipInputStream in finally also closes the caller's input stream.
     */
    public static boolean unzipAllThemes(String filePath, InputStream input) {
        OutputStream out = null;
        ZipInputStream zip = null;
        try {
            File srcFile = new File(filePath);
            if (!srcFile.exists()) {
                mkdirs(srcFile);
            }
            String outPutPathFF = srcFile.getAbsolutePath() + StringDecoder.decrypt2(new byte[] {}, 54);
            // On API 24 and later, entry names are decoded with an explicit charset, since that
            // ZipInputStream constructor only exists from that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset forName = Charset.forName(StringDecoder.decrypt2(new byte[] {}, 41));
                zip = new ZipInputStream(input, forName);
            } else {
                zip = new ZipInputStream(input);
            }
            byte[] buffer = new byte[20480];
            while (true) {
                ZipEntry nextEntry = zip.getNextEntry();
                if (nextEntry == null) {
                    return true;
                }
                // The entry name is joined onto the path as raw text, so the containment check
                // below is what keeps files inside srcFile.
                File file = new File(outPutPathFF + nextEntry.getName());
                String name = nextEntry.getName();
                // A rejected entry name aborts the whole extraction
                if (name.contains(Decrypter.decrypt2(new byte[] {}, 85))) {
                    return false;
                }
                if (!isInsideDir(srcFile, file)) {
                    return false;
                }
                if (nextEntry.isDirectory()) {
                    mkdirs(file);
                } else {
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    createNewFile(file);
                    out = new FileOutputStream(file);
                    while (true) {
                        // Each call reads at most 4096 bytes, even though the buffer is larger. A
                        // zero-length read is retried once, a second zero is treated as an error,
                        // and -1 ends the current entry.
                        int count = zip.read(buffer, 0, 4096);
                        if (count == 0) {
                            count = zip.read(buffer, 0, 4096);
                        }
                        if (count < 0) {
                            break;
                        } else if (count == 0) {
                            close(out);
                            throw new IOException(StringDecoder.decrypt2(new byte[] {}, 144));
                        } else {
                            out.write(buffer, 0, count);
                        }
                    }
                    close(out);
                }
            }
        } catch (Exception e2) {
            VADLog.e(StringDecoder.decrypt2(new byte[] {}, 55), e2.getMessage());
            return false;
        } finally {
            // Handles a stream that was left open because an exception interrupted a write.
            // Closing a stream that is already closed has no effect.
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception e) {
                }
                close(out);
            }
            if (zip != null) {
                close(zip);
            }
        }
    }
}
