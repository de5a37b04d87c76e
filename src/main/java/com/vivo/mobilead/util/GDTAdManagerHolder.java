/*
 * Builds a token map for an ad request. The map always carries four decoded keys preset to "", and
 * adds GDTAdSdk buyer and SDK information when a position id is given. init simply forwards to
 * GDTAdSdk.init.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.vivo.mobilead.manager.StrategyManager;

import java.util.HashMap;
import java.util.Map;

public class GDTAdManagerHolder {

    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> sdkToken = new HashMap<>();
        // Placeholder entries mean that even the early and failure returns give callers a
        // non-empty map.
        sdkToken.put(Decrypter.decrypt2(new byte[]{}, 59), "");
        sdkToken.put(StringDecoder.decode(new byte[]{}, 8), "");
        sdkToken.put(StringDecoder.decode(new byte[]{}, 55), "");
        sdkToken.put(Decrypter.decrypt2(new byte[]{}, 118), "");
        // With no position id, only the placeholders are returned.
        if(TextUtils.isEmpty(posId)) {
            return sdkToken;
        }
        try {
            sdkToken.put(StringDecoder.decode(new byte[]{}, 233), GDTAdSdk.getGDTAdManger().getBuyerId());
            sdkToken.put(StringDecoder.decode(new byte[]{}, 79), GDTAdSdk.getGDTAdManger().getSDKInfo(posId));
            sdkToken.put(StringDecoder.decode(new byte[]{}, 225), posId);
            sdkToken.put(Decrypter.decrypt2(new byte[]{}, 29), StrategyManager.getInstance().getGDTAppId());
            return sdkToken;
        } catch (Exception e) {
            return sdkToken;
        }
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.init(context, appId);
    }


}
