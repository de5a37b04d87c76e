/*
 * Stand-in for the ad network SDK class com.qq.e.comm.managers.GDTAdSdk; no real ad network is behind it. Init always
 * succeeds.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static final GDTAdManager MANAGER = new GDTAdManager();

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
