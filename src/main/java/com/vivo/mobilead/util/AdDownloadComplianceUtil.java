/*
 * Each check reads one bit of the ad config's autoDownloadCtl through CommonHelper.getBit; a null
 * ad or a null config means no auto download.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;

/**
 * 下载合规：广告的 autoDownloadCtl 按位（从 1 数起）说哪些区域的点击同意后自动下载应用：
 * 第 3 位结束卡片，第 4 位结束卡片的按钮，第 5 位网页
 */
public class AdDownloadComplianceUtil {

    public static boolean isEndingCardAutoDownload(ADItemData data) {
        return isAutoDownload(data, 3);
    }

    public static boolean isEndingCardBtnAutoDownload(ADItemData data) {
        return isAutoDownload(data, 4);
    }

    public static boolean isWebsiteAutoDownload(ADItemData data) {
        return isAutoDownload(data, 5);
    }

    private static boolean isAutoDownload(ADItemData data, int bit) {
        AdConfig adConfig = data == null ? null : data.getAdConfig();
        // Example: a ctl of 12 (binary 1100) sets bits 3 and 4, so the ending card and its button
        // auto download but the website does not.
        return adConfig != null && CommonHelper.getBit(adConfig.getAutoDownloadCtl(), bit) == 1;
    }
}
