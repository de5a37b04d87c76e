/*
 * Produces one lowercase hex MD5 signature, 32 characters, from a parameter map and an app key;
 * the caller's map is copied, never changed.
 */
package app.instrument.hook;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/** Signs an order: the MD5 of its non-empty values sorted by name ("k=v&..."), followed by the app's key. */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static String sign(Map<String, String> params, String appKey) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts keys by String natural order, so "B" comes before "a"; a null key
        // makes the copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // Appended even when no pair survives: {b=2, a=1, c=""} with key k signs "a=1&b=2&k", an
        // empty map signs "&k", and a null key adds only "&".
        text.append('&').append(appKey == null ? "" : appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask gives each byte's 0 to 255 value, so every byte prints as exactly two
                // hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Callers get an empty signature instead of an exception when the digest can't be
            // made.
            return "";
        }
    }
}
