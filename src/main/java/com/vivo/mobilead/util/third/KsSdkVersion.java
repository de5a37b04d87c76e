/*
 * Compares, by exact case-sensitive equals, the version reported by KsAdSDK with a string decoded
 * through StringDecoder.decodebyT1.
 */
package com.vivo.mobilead.util.third;

import app.util.codec.StringDecoder;

import com.kwad.sdk.api.KsAdSDK;

/**
 * 将快手sdk版本与内置字符串比较
 */
public class KsSdkVersion {

    public static boolean isKsVersion() {
        return StringDecoder.decodebyT1(new byte[]{}, 217).equals(KsAdSDK.getSDKVersion());
    }
}
