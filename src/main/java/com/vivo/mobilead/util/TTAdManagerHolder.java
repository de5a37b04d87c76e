/*
 * Reads whether the TTAdSdk is ready, returns its ad manager, and builds the string map that a bid
 * request carries for it. Both getSdkToken forms put ttPosId, ttAdType and ttToken, taking the
 * token from the manager's getBiddingToken for a one-ad slot, and they swallow any failure.
 */
package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 穿山甲 SDK：是否可用、它的广告管理，与竞价请求带上的它的 token
 */
public class TTAdManagerHolder {

    public static boolean isInit() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /** 竞价请求里穿山甲的参数：广告位与该广告位的竞价 token；adType 为广告位的类型 */
    public static Map<String, String> getSdkToken(String posId, int adType) {
        // The map is filled step by step, so a failure keeps what was put before it. If
        // getBiddingToken throws, the map still has ttPosId and ttAdType but no ttToken, and
        // callers never get null.
        Map<String, String> sdkToken = new HashMap<>();
        try {
            AdSlot adSlot = new AdSlot.Builder().setCodeId(posId).setAdCount(1).build();
            sdkToken.put("ttPosId", posId);
            sdkToken.put("ttAdType", String.valueOf(adType));
            sdkToken.put("ttToken", get().getBiddingToken(adSlot));
        } catch (Exception ignored) {
        }
        return sdkToken;
    }

    /** The same for the slot that the caller made (its position, size and orientation). */
    public static Map<String, String> getSdkToken(AdSlot adSlot, int adType) {
        Map<String, String> sdkToken = new HashMap<>();
        try {
            sdkToken.put("ttPosId", adSlot.getCodeId());
            sdkToken.put("ttAdType", String.valueOf(adType));
            sdkToken.put("ttToken", get().getBiddingToken(adSlot));
        } catch (Exception ignored) {
        }
        return sdkToken;
    }
}
