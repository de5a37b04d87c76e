/*
 * Helpers the anti-fraud readers share: quiet closing, a permission check against the context in
 * AppContextHolder, reading a small file as trimmed UTF-8 text, MD5 hashing to hex,
 * gzip-then-Base64 encoding, and turning a ReportInfo into JSON with fixed keys.
 */
package com.vivo.mobilead.antifraud.codec;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Stream, file and text helpers of the anti-fraud readers. */
public final class ClassListProvider {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Any exception from close is swallowed, so cleanup never replaces the error that
            // ended the read.
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** Whether the app holds the permission (false without a context or a name). */
    public static boolean isAllowed(String permission) {
        Context context = AppContextHolder.context;
        if (context == null || permission == null || permission.isEmpty()) {
            return false;
        }
        // Called in the app's own process, checkCallingOrSelfPermission checks the app's own
        // grants.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The file's text, trimmed. */
    public static String readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads until a read returns no bytes, holding the whole file in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // trim drops surrounding whitespace such as a trailing newline.
            return out.toString("UTF-8").trim();
        } finally {
            closeQuietly(in);
        }
    }

    /** The text's MD5 as lower-case hex, or "" when it can't be made. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives 0–255, so each byte becomes two hex digits: -1 gives "ff" and 10
                // gives "0a", and 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Also reached when the text is null.
            return "";
        }
    }

    /** The data gzipped, then in Base64 (one line). */
    public static String encode(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // The gzip stream must be closed before the buffer is read, because close writes the
            // remaining compressed data and the trailer; without it the output is cut short.
            gzip.close();
        }
        // NO_WRAP keeps the result free of line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The report as JSON. */
    public static JSONObject toJson(ReportInfo info) throws JSONException {
        // A null getter result leaves its key out, since JSONObject.put with a null value removes
        // the key.
        JSONObject json = new JSONObject();
        json.put("reportId", info.getReportId());
        json.put("eventType", info.getEventType());
        json.put("source", info.getSource());
        json.put("sdkVersion", info.getSdkVersion());
        json.put("osVersion", info.getOsVersion());
        json.put("model", info.getModel());
        json.put("channel", info.getChannel());
        json.put("appId", info.getAppId());
        json.put("hashedId", info.getHashedId());
        json.put("anyId", info.getAnyId());
        json.put("fileId", info.getFileId());
        json.put("stackTrace", info.getStackTrace());
        return json;
    }
}
