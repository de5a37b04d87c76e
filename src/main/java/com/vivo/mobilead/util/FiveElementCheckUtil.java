/*
 * Checks only presence: a null ad, an ad that is neither app nor appointment, missing app info, or
 * an empty name or developer each give false. Version, permissions and privacy policy are not
 * examined.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/**
 * 下载类广告要展示应用的五要素（名称、开发者、版本、权限、隐私政策）：这条广告是否该展示
 */
public class FiveElementCheckUtil {

    /** 下载或预约应用的广告，且应用信息里有名称和开发者 */
    public static boolean shouldShowElement(ADItemData adItemData) {
        if (adItemData == null || !(adItemData.isAppAd() || adItemData.isAppointmentAd())) {
            return false;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        return appInfo != null && !TextUtils.isEmpty(appInfo.getName()) && !TextUtils.isEmpty(appInfo.getDeveloper());
    }
}
