/*
 * Stand-in for the ad network SDK class com.qq.e.comm.managers.GDTAdManager (what GDTAdSdk.getGDTAdManger() returns);
 * no real ad network is behind it. It has no buyer and no bidding info, so both come back empty.
 */
package com.qq.e.comm.managers;

public class GDTAdManager {

    GDTAdManager() {
    }

    public String getBuyerId() {
        return "";
    }

    public String getSDKInfo(String posId) {
        return "";
    }
}
