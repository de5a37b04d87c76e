/*
 * Reads and writes WebView cookies through the shared CookieManager to pass device and session
 * data between the SDK and web pages. parseCookies splits the cookie string for a URL into a
 * name-value map, and two builders turn chosen keys of that map into a PayConfig or a RecordEntry.
 * syncCookies and reportDeviceInfo first check the context and the URL. They then build a signed
 * map from device ids, product name, elapsed time and two values taken from existing cookies, and
 * write each entry back as its own cookie. reportDeviceInfo calls syncCookies first and builds the
 * signed map itself only when that call returns false.
 */
package com.vivo.unionsdk.cookie;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.ids.DeviceIdInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.n.PayConfig;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

public class ReportCookieHelper {
    /**
     * Returns whatever CookieManager holds for the URL, which may be null when no cookie is set;
     * parseCookies treats null like an empty string.
     */
    public static String readCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager instance = CookieManager.getInstance();
        // API 21 and later use the asynchronous removal followed by flush so the cleared state is
        // persisted; older releases fall back to the synchronous removal call.
        if (Build.VERSION.SDK_INT >= 21) {
            instance.removeAllCookies(null);
            instance.flush();
        } else {
            instance.removeAllCookie();
        }
    }

    /**
     * A key that is missing from the cookies leaves that PayConfig field null, because the lookup
     * on the map returns null, and an absent cookie gives an empty map.
     */
    public static PayConfig parseBaseInfo(String url) {
        Map<String, String> cookieData = parseCookies(url);
        String configId = cookieData.get(StringDecoder.decode(new byte[]{}, 184));
        String configKey = cookieData.get(Decrypter.decrypt2(new byte[]{}, 2));
        String configCode = cookieData.get(Decrypter.decrypt2(new byte[]{}, 39));
        return new PayConfig(configId, configKey, configCode);
    }

    public static RecordEntry parseTaskInfo(String url) {
        return parseRecordEntry(url);
    }

    /**
     * Takes five values from the URL's cookies, logs a summary built from four of them, and copies
     * them into a new RecordEntry; parseTaskInfo simply delegates here.
     */
    public static RecordEntry parseRecordEntry(String url) {
        Map<String, String> cookieData = parseCookies(url);
        String label = cookieData.get(StringDecoder.decode(new byte[]{}, 228));
        String detail = cookieData.get(StringDecoder.decode(new byte[]{}, 206));
        String id = cookieData.get(Decrypter.decrypt2(new byte[]{}, 77));
        String tag = cookieData.get(StringDecoder.decode(new byte[]{}, 11));
        String altId = cookieData.get(Decrypter.decrypt2(new byte[]{}, 189));
        String description = Decrypter.decrypt2(new byte[]{}, 124) + id
                + Decrypter.decrypt2(new byte[]{}, 87) + detail + Decrypter.decrypt2(new byte[]{}, 156)
                + tag + Decrypter.decrypt2(new byte[]{}, 206) + label;
        LOG.d(StringDecoder.decode(new byte[]{}, 126), description);
        RecordEntry entry = new RecordEntry();
        entry.setTag(tag);
        entry.setId(id);
        entry.setDetail(detail);
        entry.setLabel(label);
        // the alternate id is only stored when it differs from the main one
        if (!TextUtils.equals(altId, id)) {
            entry.setAltId(altId);
        }
        return entry;
    }

    public static boolean syncCookies(Context context, String url) {
        // Returns false without touching any cookie when there is no context or the URL fails the
        // trust check.
        if (context == null || !com.vivo.unionsdk.u.TrustedUrlChecker.isTrustedUrl(url)) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        // With no cookies to read nothing is synced, and the caller sees false.
        if (TextUtils.isEmpty(cookies)) {
            return false;
        }

        String primaryValue = "";
        String secondaryValue = "";
        // A segment counts only if it splits into exactly two parts, so a bare name or a value
        // that contains the separator is skipped. Names are trimmed but values are kept as they
        // are, and if a name appears twice the later segment wins.
        for (String part : cookies.split(Decrypter.decrypt2(new byte[]{}, 28))) {
            if (!TextUtils.isEmpty(part)) {
                String[] split = part.split(StringDecoder.decode(new byte[]{}, 214));
                if (split.length == 2) {
                    if (TextUtils.equals(split[0].trim(), Decrypter.decrypt2(new byte[]{}, 16))) {
                        primaryValue = split[1];
                    } else if (TextUtils.equals(split[0].trim(), Decrypter.decrypt2(new byte[]{}, 214))) {
                        secondaryValue = split[1];
                    }
                }
            }
        }

        // A value whose cookie was not found stays an empty string and is still encoded and
        // written.
        HashMap<String, String> params = buildParams(context, primaryValue, secondaryValue);
        // When the URL contains the decoded marker, the cookies are written under a fixed decoded
        // URL instead of the page URL.
        if (url.contains(StringDecoder.decode(new byte[]{}, 233))) {
            url = Decrypter.decrypt2(new byte[]{}, 26);
        }
        writeCookies(url, params);
        return true;
    }

    public static void reportDeviceInfo(Context context, String url) {
        if (context == null || !com.vivo.unionsdk.u.TrustedUrlChecker.isTrustedUrl(url)) {
            return;
        }

        // syncCookies repeats the same checks, so false here means no usable cookies were found
        // and the signed id map has to be built in this method instead; on true that map was
        // already written and only the extra fields below are sent.
        boolean syncCookies = syncCookies(context, url);
        HashMap<String, String> params = new HashMap<>();
        if (!syncCookies) {
            params = buildParams(context, null, null);
        }

        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(Decrypter.decrypt2(new byte[]{}, 32), sdkInt);
        String androidVersion = Build.VERSION.RELEASE;
        params.put(Decrypter.decrypt2(new byte[]{}, 81), androidVersion);
        String packageName = context.getPackageName();
        params.put(Decrypter.decrypt2(new byte[]{}, 112), packageName);

        // The query-string value is added only when the URL contains the decoded marker and the
        // parsed query map holds the checked key.
        if (!TextUtils.isEmpty(url) && url.contains(Decrypter.decrypt2(new byte[]{}, 133))) {
            Map<String, String> uriQueryMap = UrlHelpers.getUriQueryMap(url);
            if (uriQueryMap != null && uriQueryMap.containsKey(StringDecoder.decode(new byte[]{}, 204))) {
                String queryValue = uriQueryMap.get(StringDecoder.decode(new byte[]{}, 250));
                params.put(StringDecoder.decode(new byte[]{}, 31), queryValue);
            }
        }

        String zeroValue = String.valueOf(0);
        params.put(Decrypter.decrypt2(new byte[]{}, 200), zeroValue);
        String versionInfo = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[]{}, 241), versionInfo);
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(Decrypter.decrypt2(new byte[]{}, 50), channelInfo);
        // The device flag is written as one of two decoded constants, not as Java's "true" or
        // "false".
        String isVivoMobileVal = Helpers.isVivoMobile() ? StringDecoder.decode(new byte[]{}, 194) : StringDecoder.decode(new byte[]{}, 76);
        params.put(StringDecoder.decode(new byte[]{}, 121), isVivoMobileVal);
        params.put(Decrypter.decrypt2(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 64));
        // The extra fields always go to a fixed decoded URL, whatever page URL was passed in.
        writeCookies(StringDecoder.decode(new byte[]{}, 60), params);
    }

    private static HashMap<String, String> buildParams(Context context, String primaryValue, String secondaryValue) {
        HashMap<String, String> hashMap = new HashMap<>();
        addIdParams(hashMap, context);
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 201), SdkGlobals.encode(Device.getProductName()));
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 39), SdkGlobals.encode(secondaryValue));
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 143), SdkGlobals.encode(primaryValue));
        // Milliseconds since boot, so each build of the map carries a different value.
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 245), SdkGlobals.encode(String.valueOf(SystemClock.elapsedRealtime())));
        // The signer receives the map only after every other entry is in place, so any new entry
        // added above this line changes what it is given.
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 119), com.vivo.unionsdk.u.ParamSigner.sign(context, hashMap));
        return hashMap;
    }

    /**
     * Uses the same splitting rules as syncCookies and keys by trimmed name; a null or empty
     * cookie returns an empty map, never null.
     */
    private static Map<String, String> parseCookies(String url) {
        String cookie = readCookie(url);
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(cookie)) {
            return hashMap;
        }

        for (String part : cookie.split(StringDecoder.decode(new byte[]{}, 118))) {
            if (!TextUtils.isEmpty(part)) {
                String[] pair = part.split(Decrypter.decrypt2(new byte[]{}, 199));
                if (pair.length == 2) {
                    hashMap.put(pair[0].trim(), pair[1]);
                }
            }
        }

        return hashMap;
    }

    private static void addIdParams(HashMap<String, String> params, Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 28 and later the id fields are always present, holding encoded values when ids
        // are available and empty strings otherwise; the extra id is put only for the DeviceIdInfo
        // subtype.
        if (sdkInt >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            String emptyValue = "";
            if (deviceAvalidIds != null) {
                if (deviceAvalidIds instanceof DeviceIdInfo) {
                    String encodedExtraId = SdkGlobals.encode(((DeviceIdInfo) deviceAvalidIds).getExtraId());
                    params.put(Decrypter.decrypt2(new byte[]{}, 141), encodedExtraId);
                } else {
                    params.put(Decrypter.decrypt2(new byte[]{}, 36), emptyValue);
                }

                String encodedVaid = SdkGlobals.encode(deviceAvalidIds.getVaid());
                params.put(Decrypter.decrypt2(new byte[]{}, 101), encodedVaid);
            } else {
                params.put(StringDecoder.decode(new byte[]{}, 95), emptyValue);
                params.put(StringDecoder.decode(new byte[]{}, 236), emptyValue);
            }
        }

        if (context != null) {
            boolean readImei = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decode(new byte[]{}, 23), false);
            // IMEI is added only when the stored preference flag is true and the device runs below
            // API 29; a null context skips this step entirely.
            if (!readImei || sdkInt >= 29) {
                return;
            }
            params.put(Decrypter.decrypt2(new byte[]{}, 128), SdkGlobals.encode(Device.getImei(context)));
        }
    }

    private static void writeCookies(String url, Map<String, String> params) {
        // Nothing is written for a null URL or an empty map.
        if (url == null || params == null || params.size() <= 0) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each entry becomes its own setCookie call of name, separator, value and a decoded
        // suffix; values are not encoded here, so callers encode them where needed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            String cookie = key + StringDecoder.decode(new byte[]{}, 193) + value + Decrypter.decrypt2(new byte[]{}, 26);

            cookieManager.setCookie(url, cookie);
        }
    }
}
