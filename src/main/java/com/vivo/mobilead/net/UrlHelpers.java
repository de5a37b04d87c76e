/*
 * Builds and reads URL query strings and fills the shared device and app parameter map sent with
 * ad requests. addParam appends one pair through addParamImpl, which URL-encodes both parts and
 * joins them to the URL with decoded separators. When the value itself splits into several pieces,
 * the first piece becomes the value and the rest goes through parseParams and addParams, which
 * call addParam again for each pair. appendGreneralInfomation writes device, app, network and
 * identifier fields into a map the caller owns. getNeedEncrParams and getUriQueryMap pull pairs
 * back out of maps and query strings; all members are static and no instance state exists.
 */
package com.vivo.mobilead.net;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlHelpers {

    private static final String PARAM_PATTERN = StringDecoder.decode(new byte[]{}, 53);
    private static String[] needCiperKeys = {};

    /**
     * An empty or null key returns url unchanged. A null or blank value skips splitting and goes
     * straight to addParamImpl.
     */
    public static String addParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        String[] needEncrypttionStrings = null;
        if (value != null && value.trim().length() > 0) {
            needEncrypttionStrings = value.split(StringDecoder.decode(new byte[]{}, 39));
        }
        // Splitting only matters when it yields more than one piece. The remainder passed to
        // parseParams starts one character past the first piece, so a first piece of length 5
        // gives a substring from index 6.
        if (needEncrypttionStrings != null && needEncrypttionStrings.length > 1) {
            url = addParamImpl(url, key, needEncrypttionStrings[0]);
            // addParams calls addParam for every parsed pair, so a parsed value that itself splits
            // is expanded again in the same way.
            url = addParams(url, parseParams(value.substring(needEncrypttionStrings[0].length() + 1)));
            return url;
        }
        return addParamImpl(url, key, value);
    }

    /**
     * A null key returns url unchanged. If encoding the key or the value throws, the trace is
     * printed and the raw text is used. A null value is not encoded and is concatenated as is.
     */
    private static String addParamImpl(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecoder.decode(new byte[]{}, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, Decrypter.decrypt(new byte[]{}, 175));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url + Decrypter.decrypt(new byte[]{}, 156) + key + Decrypter.decrypt(new byte[]{}, 234) + value;
    }

    /**
     * A null url or map returns url unchanged, and entries with a null key are skipped. Pairs are
     * appended in the map's entrySet order, so a HashMap gives no fixed order.
     */
    public static String addParams(String url, Map<String, String> param) {
        if (url == null || param == null) {
            return url;
        }
        Set<Map.Entry<String, String>> entrySet = param.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                url = addParam(url, key, value);
            }
        }
        // This runs once, after all pairs are appended. If the URL does not contain the marker
        // string (the same decoded value as PARAM_PATTERN), the first match of a decoded regular
        // expression is rewritten with a decoded replacement.
        if (url.contains(StringDecoder.decode(new byte[]{}, 53))) {
            return url;
        }
        url = url.replaceFirst(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 216));
        return url;
    }

    /**
     * Writes into the caller's map and returns early on null. The whole body shares one try block,
     * so an exception from any getter stops the remaining puts, keeps the entries already added,
     * and is printed rather than thrown. Some values, such as product name, carrier and battery
     * level, are stored without encode.
     */
    public static void appendGreneralInfomation(Map<String, String> map) {
        if (map == null) {
            return;
        }
        try {
            map.put(StringDecoder.decode(new byte[]{}, 60), encode(Build.VERSION.RELEASE));
            map.put(StringDecoder.decode(new byte[]{}, 209), encode(String.valueOf(Build.VERSION.SDK_INT)));
            map.put(StringDecoder.decode(new byte[]{}, 221), encode(String.valueOf(Build.MANUFACTURER)));
            map.put(Decrypter.decrypt(new byte[]{}, 82), encode(String.valueOf(System.currentTimeMillis())));
            map.put(Decrypter.decrypt(new byte[]{}, 79), SystemUtils.getProductName());

            // Every field that needs a Context is added only when VivoAdHelper holds one. Without
            // a context those keys are absent rather than empty.
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                map.put(StringDecoder.decode(new byte[]{}, 210), encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersion())));
                map.put(Decrypter.decrypt(new byte[]{}, 152), encode(String.valueOf(CommonParamUtils.getInstance(context).getAppVersionName())));
                map.put(Decrypter.decrypt(new byte[]{}, 146), encode(CommonParamUtils.getInstance(context).getAppPackageName()));

                map.put(Decrypter.decrypt(new byte[]{}, 60), String.valueOf(CommonParamUtils.getInstance(context).getAppstoreVersion()));
                map.put(StringDecoder.decode(new byte[]{}, 1), String.valueOf(CommonParamUtils.getInstance(context).getGameCenterVersion()));

                String vivoConnectType = encode(String.valueOf(SensitiveParamsHelper.from().getConnectType()));
                map.put(Decrypter.decrypt(new byte[]{}, 30), vivoConnectType);
                map.put(StringDecoder.decode(new byte[]{}, 189), encode(CommonParamUtils.getInstance(context).getScreensize()));
                map.put(Decrypter.decrypt(new byte[]{}, 128), SensitiveParamsHelper.from().getCarrier());
                String language = CommonParamUtils.getInstance(context).getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    map.put(StringDecoder.decode(new byte[]{}, 163), encode(language));
                }
                String mac = SensitiveParamsHelper.from().getMac();
                if (!TextUtils.isEmpty(mac)) {
                    map.put(Decrypter.decrypt(new byte[]{}, 14), encode(mac));
                }
                map.put(Decrypter.decrypt(new byte[]{}, 8), CommonParamUtils.getInstance(context).getBatteryLevel());
                map.put(Decrypter.decrypt(new byte[]{}, 57), String.valueOf(CommonParamUtils.getInstance(context).getElapsedTime()));
                map.put(StringDecoder.decode(new byte[]{}, 129), String.valueOf(CommonParamUtils.getInstance(context).getScreenBrightness()));//屏幕亮度
                map.put(Decrypter.decrypt(new byte[]{}, 191), CommonParamUtils.getInstance(context).getSysVersion());
            }
            map.put(Decrypter.decrypt(new byte[]{}, 141), String.valueOf(6110));
            map.put(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 96));
            map.put(StringDecoder.decode(new byte[]{}, 181), String.valueOf(3));
            map.put(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 182));
            map.put(StringDecoder.decode(new byte[]{}, 130), encode(String.valueOf(VivoAdHelper.from().getAppId())));

            // The identifier stays empty without a context. When it is empty or equals a decoded
            // sentinel, the generated value from FPSetting is sent instead, and with a context a 1
            // or 0 flag records whether the permission check passed.
            String vivoImei = "";
            if (context != null) {
                vivoImei = SensitiveParamsHelper.from().getImei();
            }
            if (TextUtils.isEmpty(vivoImei) || StringDecoder.decode(new byte[]{}, 236).equals(vivoImei)) {
                vivoImei = FPSetting.getInstance().getGenerateIMEI();
                if (context != null) {
                    int permResult;
                    // On API 23 and later the check uses checkSelfPermission. Older versions call
                    // checkPermission with this process's own pid and uid.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        permResult = context.checkSelfPermission(Decrypter.decrypt(new byte[]{}, 86));
                    } else {
                        permResult = context.checkPermission(Decrypter.decrypt(new byte[]{}, 25), android.os.Process.myPid(), android.os.Process.myUid());
                    }
                    boolean hasPermission = (permResult == PackageManager.PERMISSION_GRANTED);
                    map.put(Decrypter.decrypt(new byte[]{}, 217), String.valueOf(hasPermission ? 1 : 0));
                }
            }

            map.put(Decrypter.decrypt(new byte[]{}, 178), encode(vivoImei));
            map.put(Decrypter.decrypt(new byte[]{}, 65), encode(SensitiveParamsHelper.from().getAndroidId()));
            if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                map.put(Decrypter.decrypt(new byte[]{}, 78), String.valueOf(DeviceInfo.getPPI()));
            }
            // The operator code and location are added only when they are non-empty. The
            // coordinate time goes with the location only when a context exists.
            String mncmcc = SensitiveParamsHelper.from().getMncmcc();
            if (!TextUtils.isEmpty(mncmcc)) {
                map.put(StringDecoder.decode(new byte[]{}, 198), mncmcc);
            }
            String location = SensitiveParamsHelper.from().getLocationInfo();
            if (!TextUtils.isEmpty(location)) {
                map.put(Decrypter.decrypt(new byte[]{}, 102), encode(location));
                if (context != null) {
                    map.put(Decrypter.decrypt(new byte[]{}, 175), String.valueOf(CommonParamUtils.getInstance(context).getCoordTime()));
                }
            }
            map.put(StringDecoder.decode(new byte[]{}, 140), SensitiveParamsHelper.from().getOaid());
            map.put(Decrypter.decrypt(new byte[]{}, 175), SensitiveParamsHelper.from().getVaid());
            map.put(StringDecoder.decode(new byte[]{}, 95), String.valueOf(SensitiveParamsHelper.from().getOaidStatus()));
            // 个性化状态
            map.put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(SensitiveParamsHelper.from().getPersonalRecommend()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the URL-encoded form of v. Any failure, including the NullPointerException
     * URLEncoder throws for a null input, returns v unchanged, so callers may receive null back.
     */
    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, Decrypter.decrypt(new byte[]{}, 204));
        } catch (Exception ex) {
        }
        return v;
    }

    public static String[] getNeedCiperKeys() {
        return needCiperKeys;
    }

    /**
     * Always returns a new map and never null. Only keys listed in needKeys that bodyParams
     * contains are copied, and a key mapped to null is copied with null. For example, {a=1, b=2}
     * with keys {b, c} gives {b=2}. Debug builds also log the result.
     */
    public static Map<String, String> getNeedEncrParams(Map<String, String> bodyParams, String[] needKeys) {
        Map<String, String> encrAttribute = new HashMap<>();
        if (bodyParams != null && !bodyParams.isEmpty() && needKeys != null && needKeys.length > 0) {
            for (String key : needKeys) {
                if (bodyParams.containsKey(key)) {
                    encrAttribute.put(key, bodyParams.get(key));
                }
            }
        }
        if (BuildConfig.DEBUG) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 235), Decrypter.decrypt(new byte[]{}, 128) + map2LogString(encrAttribute));
        }
        return encrAttribute;
    }

    /**
     * Never returns null, and an empty uri gives an empty map. If the first split yields two or
     * more parts, only the second is read and any further parts are ignored. Otherwise the whole
     * string is treated as the query.
     */
    public static HashMap<String, String> getUriQueryMap(String uri) {
        final HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(uri)) {
            final String[] uriParts = uri.split(Decrypter.decrypt(new byte[]{}, 46));
            final String params = uriParts.length > 1 ? uriParts[1] : uriParts[0];
            final String[] paramPairs = params.split(StringDecoder.decode(new byte[]{}, 102));
            for (String paramPair : paramPairs) {
                // A pair without a second piece maps its key to the empty string. A repeated key
                // keeps the last value, and values are not URL-decoded.
                final String[] keyval = paramPair.split(Decrypter.decrypt(new byte[]{}, 148));
                if (keyval.length > 1) {
                    map.put(keyval[0], keyval[1]);
                } else {
                    map.put(keyval[0], "");
                }
            }
        }
        return map;
    }

    /**
     * Each regex match adds group 1 as the key and group 2 as the value. Text between matches is
     * ignored, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> mParams = new HashMap<>();
        if (params != null && params.trim().length() > 0) {
            Pattern paramKeyValuePattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 103));
            Matcher matcher = paramKeyValuePattern.matcher(params);
            while (matcher.find()) {
                mParams.put(matcher.group(1), matcher.group(2));
            }
        }
        return mParams;
    }

    /**
     * Joins each key and value with one decoded string and puts a separator between entries. The
     * counter i stops a separator after the last entry, so three entries get separators after the
     * first and second only. A null map gives the empty string.
     */
    private static String map2LogString(Map<String, String> map) {
        if (map != null) {
            StringBuilder builder = new StringBuilder();
            int size, i;
            size = map.size();
            i = 0;
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            Map.Entry<String, String> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                builder.append(entry.getKey());
                builder.append(Decrypter.decrypt(new byte[]{}, 153));
                builder.append(entry.getValue());
                if (i < size - 1) {
                    builder.append(StringDecoder.decode(new byte[]{}, 38));
                }
                i += 1;
            }
            return builder.toString();
        } else {
            return "";
        }
    }
}
