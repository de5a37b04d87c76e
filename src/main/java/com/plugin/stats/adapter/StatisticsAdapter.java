/*
 * Adapts the app's analytics interface to the Umeng SDK, forwarding events, page views, level
 * progress, payments and profile sign-in to MobclickAgent and UMGameAgent. applicationOnCreate
 * pre-initialises Umeng with an app id from manifest metadata, and init starts the SDK once. The
 * inited flag then gates the activity lifecycle calls, which do nothing before init. The
 * single-value and no-map event overloads call the map form, which adds base parameters and may
 * turn one parameter into a number before sending.
 */
package com.plugin.stats.adapter;

import app.analytics.api.AnalyticsProvider;
import app.analytics.umeng.UmengAnalytics;
import app.assets.AndroidUtils;
import app.assets.LogUtil;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class StatisticsAdapter extends AnalyticsProvider {

    public static final String TAG = null;

    /**
     * Set by init and never cleared; onResume, onPause and onDestroy return early while it is
     * false.
     */
    private boolean inited = false;

    @Override
    public boolean init(Context context) {
        // Repeated init calls skip the SDK setup but still return true.
        if (!inited) {
            UmengAnalytics.initSdk(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean isDebugMode) {
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The app id is read from a manifest meta-data entry, and preInit also receives the device
        // id from DeviceInfo2.
        String appId = AndroidUtils.getMetaDataString(application, StringDecoder.decode(new byte[]{}, 117));
        UMConfigure.preInit(application, appId, DeviceInfo2.getDeviceId());
    }

    @Override
    public void event(Context context, String eventId) {
        // A null map still goes through buildBaseParams in the map overload.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        // The event id is also the parameter key, so event(ctx, "x", "v") sends the single
        // parameter x=v.
        HashMap<String, String> map = new HashMap<>();
        map.put(eventId, value);
        event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // raw map: one parameter may be replaced by an Integer value below
        final HashMap params = UmengAnalytics.buildBaseParams(map);

        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 95) + eventId + Decrypter.decrypt2(new byte[]{}, 63) + params);
        // Only one specific event id, and only when a specific parameter is present, gets the
        // string-to-Integer conversion; all other events keep their parameters as built.
        if (TextUtils.equals(eventId, StringDecoder.decode(new byte[]{}, 173)) && params.containsKey(StringDecoder.decode(new byte[]{}, 81))) {
            try {
                // A missing or non-numeric value makes parseInt throw; the error is printed and
                // the event is still sent with the parameters that remain.
                String failIndex = (String) params.get(Decrypter.decrypt2(new byte[]{}, 134));
                params.remove(StringDecoder.decode(new byte[]{}, 73));
                params.put(Decrypter.decrypt2(new byte[]{}, 240), Integer.parseInt(failIndex));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // An empty parameter map is sent as null rather than as an empty map.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, eventId, null);
        } else {
            MobclickAgent.onEventObject(context, eventId, params);
        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        // Unlike event, the map is passed to Umeng as given, with no base parameters added.
        MobclickAgent.onEventValue(context, eventId, map, value);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        // Destroying the activity is reported to Umeng as a process kill.
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageStart(String pageName) {
        // Page tracking is not gated by inited, unlike the activity lifecycle calls.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String stars) {
        UMGameAgent.finishLevel(level);
        //TODO 星级谁统计？
    }

    @Override
    public void failLevel(String level, String stars) {
        UMGameAgent.failLevel(level);
        //TODO 星级谁统计？
    }

    @Override
    public void pay(double cash, double coin, int payType) {
        // The pay type is mapped through convertPayType before it is forwarded, here and in the
        // overload below.
        UMGameAgent.pay(cash, coin, convertPayType(payType));
    }

    @Override
    public void pay(double cash, String item, int number, double coin, int payType) {
        UMGameAgent.pay(cash, item, number, coin, convertPayType(payType));
    }

    @Override
    public void buy(String item, int number, double coin) {
        UMGameAgent.buy(item, number, coin);
    }

    @Override
    public void use(String item, int number, double coin) {
        UMGameAgent.use(item, number, coin);
    }

    @Override
    public void bonus(double coin, int triggerId) {
        UMGameAgent.bonus(coin, triggerId);
    }

    @Override
    public void bonus(String item, int number, double coin, int triggerId) {
        UMGameAgent.bonus(item, number, coin, triggerId);
    }

    /**
     * Returns a two-slot array of device id and MAC; both slots stay null when context is null,
     * and if the first lookup throws, the second slot is left null as well.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void profileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void profileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    // Maps pay types into the range 1..99; anything else becomes 1
    private static int convertPayType(int payType) {
        // Example: payType 5 gives 25, 104 gives 54, and 0, 30 or 200 keep the default 1, so
        // mapped values fall in 21..49 or 50..99.
        int result = 1;
        if (payType >= 1 && payType <= 29) {
            result = payType + 20;
        }
        if (payType >= 100 && payType < 150) {
            result = payType - 100 + 50;
        }

        if (result <= 0 || result >= 100) {
            result = 1;
        }

        return result;
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

}
