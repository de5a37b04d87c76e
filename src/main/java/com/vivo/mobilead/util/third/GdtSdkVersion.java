/*
 * Compares, by exact equals, the version reported by SDKStatus with a string decoded through
 * Decrypter.decrypt2.
 */
package com.vivo.mobilead.util.third;

import app.util.codec.Decrypter;

import com.qq.e.comm.managers.status.SDKStatus;

/**
 * 将广点通sdk版本与内置字符串比较
 */
public class GdtSdkVersion {

    public static boolean isGdtVersion() {
        return Decrypter.decrypt2(new byte[]{}, 248).equals(SDKStatus.getSDKVersion());
    }
}
