/*
 * Starts the analytics SDK at most once per process and converts maps into the parameter maps the
 * SDK takes. initSdk guards the start with a synchronized static flag and reads the app key from
 * the manifest meta-data. buildBaseParams copies a string map into an Object map, and
 * toUmengParams filters that map and normalises its values.
 */
package app.analytics.umeng;

import app.assets.AndroidUtils;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.deviceinfo.DeviceInfo2;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics SDK's set-up and its event parameters, shared by the analytics plugins (StatisticsAdapter of the
 * plugin hub, UmengAnalyticsAgent of the tracking hub).
 */
public final class UmengAnalytics {

    private static boolean sdkInited = false;

    private UmengAnalytics() {
    }

    /** Starts the analytics SDK once, with the app key of the manifest, as the plugins' preInit gave it. */
    public static synchronized void initSdk(Context context) {
        // A null context returns before the flag is set, so a later call with a context can still
        // start the SDK.
        if (sdkInited || context == null) {
            return;
        }
        // The flag is set before init runs, so a call that throws still counts as done and is
        // never retried.
        sdkInited = true;
        String appKey = AndroidUtils.getMetaDataString(context, StringDecoder.decode(new byte[]{}, 117));
        UMConfigure.init(context, appKey, DeviceInfo2.getDeviceId(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /** The event's parameters as the SDK takes them (values may become numbers later); none for a null map. */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> map) {
        HashMap<String, Object> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }
        return params;
    }

    /** Keeps the entries the SDK accepts: a key and a value, the value a number or else its text. */
    public static HashMap<String, Object> toUmengParams(Map<String, Object> map) {
        HashMap<String, Object> params = new HashMap<>();
        if (map == null) {
            return params;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (entry.getKey() == null || value == null) {
                continue;
            }
            // Numbers pass through unchanged and anything else becomes its text, so Boolean true
            // becomes "true".
            params.put(entry.getKey(), value instanceof Number ? value : String.valueOf(value));
        }
        return params;
    }
}
