/*
 * Every path goes through fileOf, which needs a context and a non-empty URL. Without them the
 * getters return "", null, false or 0 and puts return false. A file existing under the URL's name
 * is the only record that a download happened.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.StreamUtility;

import java.io.File;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * The ad materials cached on disk: images, interactive (zk) files and action-button styles, each kept in the app's
 * cache under a name made from its URL's MD5. A put writes the downloaded stream (whole, or not at all); the
 * getters read what was kept.
 */
public class MaterialHelper {

    /** Where the interactive (zk) file of the url is kept ("" when there is no place). */
    public String getZkFilePath(String url) {
        File file = fileOf("zk", url);
        return file == null ? "" : file.getPath();
    }

    private static final MaterialHelper INSTANCE = new MaterialHelper();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    /**
     * Creates the folder on first use. A failed mkdirs yields null, which makes every call for
     * that kind fail or return its empty value.
     */
    private File dir(String kind) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), kind);
        // exists is checked first because mkdirs returns false for a folder that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static String nameOf(String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Signum 1 reads the digest as positive, and %032x keeps leading zeros, so every name
            // is 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5.digest(url.getBytes("UTF-8"))));
        } catch (Exception e) {
            // Used when MD5 or UTF-8 is unavailable: the decimal hashCode, which may be negative.
            return String.valueOf(url.hashCode());
        }
    }

    private File fileOf(String kind, String url) {
        File dir = dir(kind);
        if (dir == null || TextUtils.isEmpty(url)) {
            return null;
        }
        return new File(dir, nameOf(url));
    }

    private boolean put(String kind, String url, InputStream input) {
        File target = fileOf(kind, url);
        if (target == null || input == null) {
            return false;
        }
        // Writing to a side file keeps a partly written download from appearing under the final
        // name.
        File part = new File(target.getPath() + ".part");
        OutputStream out = null;
        try {
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Closed before the rename so all bytes are flushed. out is cleared so finally does
            // not close it again.
            out.close();
            out = null;
            // The result is the rename's: true only once the file sits under its final name.
            return part.renameTo(target);
        } catch (Exception e) {
            // Any read or write failure deletes the partial file. The input stream is never closed
            // here and stays with the caller.
            part.delete();
            return false;
        } finally {
            StreamUtility.closeQuietly(out);
        }
    }

    public boolean putMaterialFile(String url, InputStream input) {
        return put("material", url, input);
    }

    public boolean putZkFileUrl(String url, InputStream input) {
        return put("zk", url, input);
    }

    public boolean putActionButtonFile(String url, InputStream input) {
        return put("action_button", url, input);
    }

    /** The action button's animation of the url is downloaded. */
    public boolean isActionButtonDownload(String url) {
        File file = fileOf("action_button", url);
        // Counts as downloaded only when a regular file with the URL's name exists; its contents
        // are not checked.
        return file != null && file.isFile();
    }

    /** Where the action button's animation of the url is kept ("" when there is no place). */
    public String getActiveButtonPath(Context context, String url) {
        File file = fileOf("action_button", url);
        return file == null ? "" : file.getPath();
    }

    public boolean isMaterialDownload(String url) {
        File file = fileOf("material", url);
        return file != null && file.isFile();
    }

    public File getFile(String url) {
        File file = fileOf("material", url);
        // Null unless the file exists, so getBytes, getBitmap and getCacheMaterialSize share this
        // one existence check.
        return file != null && file.isFile() ? file : null;
    }

    public byte[] getBytes(String url) {
        File file = getFile(url);
        if (file == null) {
            return null;
        }
        try {
            // Reads the whole file into memory. Any I/O error gives null, the same as a missing
            // file.
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getBitmap(String url) {
        File file = getFile(url);
        // decodeFile returns null for data it cannot decode, so null means missing or undecodable.
        return file == null ? null : BitmapFactory.decodeFile(file.getPath());
    }

    /** The materials of the list that are not downloaded yet. */
    public ArrayList<String> getNeedDownloadMaterials(ArrayList<String> urls) {
        // Keeps list order and duplicates. A null list gives an empty list, never null.
        ArrayList<String> need = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (!isMaterialDownload(url)) {
                    need.add(url);
                }
            }
        }
        return need;
    }

    /** The size in bytes of a downloaded material; 0 when it is not downloaded. */
    public long getCacheMaterialSize(String url) {
        File file = getFile(url);
        return file == null ? 0 : file.length();
    }
}
