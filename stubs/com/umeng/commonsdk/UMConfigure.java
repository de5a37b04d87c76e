/*
 * Stand-in for the analytics SDK's configuration entry (com.umeng.commonsdk.UMConfigure): keeps and logs the last
 * app key and channel it is given; nothing is sent, and no device id (ZID) is issued, so getUmengZID answers null.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "umeng-stub";

    private static String appKey;
    private static String channel;

    private UMConfigure() {
    }

    public static synchronized void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        Log.i(TAG, "preInit appKey=" + appKey + " channel=" + channel);
    }

    public static String getUmengZID(Context context) {
        Log.i(TAG, "getUmengZID: none issued");
        return null;
    }
}
