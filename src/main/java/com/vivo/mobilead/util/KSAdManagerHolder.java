/*
 * Thin static wrapper over KsAdSDK with no state of its own.
 */
package com.vivo.mobilead.util;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 快手 SDK：是否可用，与竞价请求带上的它的 token
 */
public class KSAdManagerHolder {

    public static boolean isInit() {
        return KsAdSDK.isInitSuccess();
    }

    /** 竞价请求里快手的参数：广告位与该广告位的竞价 token；广告位不是数字时没有 token */
    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> sdkToken = new HashMap<>();
        try {
            // A non-numeric posId throws here and leaves the map empty. If the token fetch throws,
            // ksPosId is already in the map without ksToken.
            KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
            sdkToken.put("ksPosId", posId);
            sdkToken.put("ksToken", KsAdSDK.getBidRequestToken(scene));
        } catch (Exception ignored) {
        }
        return sdkToken;
    }
}
