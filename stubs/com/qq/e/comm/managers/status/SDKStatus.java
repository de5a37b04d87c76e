/*
 * Stand-in for the ad network SDK class com.qq.e.comm.managers.status.SDKStatus; no real ad network is behind it.
 */
package com.qq.e.comm.managers.status;

public class SDKStatus {

    private static final String SDK_VERSION = "0.0.0-standin";

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
