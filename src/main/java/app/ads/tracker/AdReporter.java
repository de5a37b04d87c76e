/*
 * Sends analytics events through a shared callback on background threads. report forwards a
 * caller's map only when a locally loaded JSON config turns reporting on. reportRates builds its
 * own map of validity and completion flags plus two adapter rates and sends it without that check.
 * Both return at once, and the debug log is written on the calling thread, so it can appear before
 * the send.
 */
package app.ads.tracker;

import app.assets.LogUtil;
import app.boot.AdSdkManager;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.sdk.core.util.analytics.AdHolder;
import app.sdk.core.util.analytics.callback.AnalyticsCallback;
import com.adsdk.mix.rate.AdAdapter;
import com.tktgcz.ConfigReader;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {

    public static int reportCount;

    public static HashMap<String, String> params = new HashMap<>();

    public static void report(HashMap map) {
        // Nothing is sent or logged when reporting is off.
        if (!isEnabled()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyticsCallback callback = AdHolder.analyticsCallback;
                // The callback is read on the worker thread; if none is set, the event is dropped
                // without notice.
                if (callback != null) {
                    callback.send(AdSdkManager.getSdkInstance().getApplication(), StringDecoder.decode(new byte[]{}, 12), map);
                }
            }
        });
        thread.start();
        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 64), Decrypter.decode(new byte[]{}, 114) + map.toString());
    }

    private static boolean isEnabled() {
        int ret = 0;
        String config = ConfigReader.loadConfig(StringDecoder.decode(new byte[]{}, 61));
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject object = new JSONObject(config);
                // Reporting counts as on only when the value equals 1; a missing or non-integer
                // value makes getInt throw, which is caught and treated as off.
                if (object.has(Decrypter.decode(new byte[]{}, 63))) {
                    ret = object.getInt(Decrypter.decode(new byte[]{}, 47));
                    LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 246), Decrypter.decode(new byte[]{}, 252) + ret);
                    return ret == 1 ? true : false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 185));
        }
        // Missing config, a missing key or a parse failure all leave reporting off.
        return false;
    }

    public static void reportRates(final boolean valid, final boolean complete) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (AdHolder.analyticsCallback != null) {
                    HashMap map = new HashMap();
                    // Each flag becomes one of two decoded strings, and the rates become strings
                    // by concatenation with an empty string.
                    map.put(Decrypter.decode(new byte[]{}, 209), valid ? StringDecoder.decode(new byte[]{}, 58) : Decrypter.decode(new byte[]{}, 87));
                    map.put(Decrypter.decode(new byte[]{}, 240), complete ? StringDecoder.decode(new byte[]{}, 127) : Decrypter.decode(new byte[]{}, 216));
                    map.put(Decrypter.decode(new byte[]{}, 137), "" + AdAdapter.x5_rate);
                    map.put(Decrypter.decode(new byte[]{}, 240), "" + AdAdapter.x6_rate);
                    AdHolder.analyticsCallback.send(AdSdkManager.getSdkInstance().getApplication(), Decrypter.decode(new byte[]{}, 118), map);
                }
            }
        });
        thread.start();
        LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 1), Decrypter.decode(new byte[]{}, 198) + valid + Decrypter.decode(new byte[]{}, 197) + complete);
    }
}
