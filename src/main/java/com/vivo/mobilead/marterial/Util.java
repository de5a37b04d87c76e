/*
 * Holds static I/O helpers: a quiet close, recursive deletion of a directory's contents, and
 * reading a Reader fully into a String. The two Charset constants are resolved from decoded names
 * when the class loads, so an unsupported name would make class initialization fail.
 */
package com.vivo.mobilead.marterial;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8 = Charset.forName(StringDecoder.decrypt2(new byte[] {}, 139));
    public static final Charset US_ASCII = Charset.forName(Decrypter.decrypt2(new byte[] {}, 106));

    private Util() {
    }

    /**
     * Checked exceptions from close are swallowed, but RuntimeExceptions are rethrown so that
     * programming errors still surface.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Leaves dir itself in place. listFiles returns null when dir is not a directory or cannot be
     * read, and that becomes an IOException. The first failed delete stops the walk and leaves the
     * remaining entries behind.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(Decrypter.decrypt2(new byte[] {}, 2) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(Decrypter.decrypt2(new byte[] {}, 74) + file);
            }
        }
    }

    /**
     * Reads 1024-char chunks until read returns -1. The reader is always closed, even when reading
     * throws, so callers must not reuse it.
     */
    public static String readFully(Reader in) throws IOException {
        try {
            StringWriter writer = new StringWriter();
            char[] buf = new char[1024];
            while (true) {
                int count = in.read(buf);
                if (count == -1) {
                    return writer.toString();
                }
                writer.write(buf, 0, count);
            }
        } finally {
            in.close();
        }
    }
}
