/*
 * Compares, by exact equals, the version from TTAdSdk's ad manager with a string decoded through
 * StringDecoder.decodebyT1; the manager must be non-null or this throws.
 */
package com.vivo.mobilead.util.third;

import app.util.codec.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 将穿山甲sdk版本与内置字符串比较
 */
public class TTSdkVersion {

    public static boolean isTTVersion() {
        return StringDecoder.decodebyT1(new byte[]{}, 63)
                .equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
