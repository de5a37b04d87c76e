/*
 * Stand-in for the analytics SDK's event agent (com.umeng.analytics.MobclickAgent): keeps the calls it is given in an
 * in-memory list (the last 500) and logs each with android.util.Log; nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "umeng-stub";
    private static final int MAX_RECORDS = 500;

    private static final List<String> records = new ArrayList<>();

    private MobclickAgent() {
    }

    private static synchronized void record(String call) {
        if (records.size() == MAX_RECORDS) {
            records.remove(0);
        }
        records.add(call);
        Log.i(TAG, call);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject " + eventId + " " + params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("onEventValue " + eventId + " " + params + " " + value);
    }

    /**
     * Only recorded here; no session is started or timed, whereas in the SDK onResume and onPause
     * mark the start and end of a session.
     */
    public static void onResume(Context context) {
        record("onResume " + context);
    }

    public static void onPause(Context context) {
        record("onPause " + context);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess " + context);
    }

    public static void onPageStart(String pageName) {
        record("onPageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd " + pageName);
    }

    public static void onProfileSignIn(String uid) {
        record("onProfileSignIn " + uid);
    }

    public static void onProfileSignIn(String provider, String uid) {
        record("onProfileSignIn " + provider + " " + uid);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        record("setFirstLaunchEvent " + eventIds);
    }
}
