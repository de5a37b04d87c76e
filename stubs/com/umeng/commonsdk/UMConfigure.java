/*
 * Stand-in for the analytics SDK's configuration entry (com.umeng.commonsdk.UMConfigure): keeps and logs the last
 * app key and channel it is given (preInit, then init); nothing is sent, and no device id (ZID) is issued, so
 * getUmengZID answers null.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "umeng-stub";

    private static String appKey;
    private static String channel;

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static synchronized void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        Log.i(TAG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    public static synchronized void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static String getUmengZID(Context context) {
        Log.i(TAG, "getUmengZID: none issued");
        return null;
    }
}
