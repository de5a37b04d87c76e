/*
 * Thin front for ReportUtil's third-party event reports. Each overload passes its arguments on
 * unchanged, except that the video-play form packs its play facts into an extras map and sets
 * every coordinate to -999.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.model.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件给第三方监测的上报：交给 {@link ReportUtil} 的第三方事件，带上点击的位置、摇一摇的数据或视频播放的进度
 */
public class ThirdReportUtil {

    /** 没有点击与位置的事件（展示、开始播放、播放完） */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, String sourceAppend) {
        ReportUtil.reportAdThirdPartyEvent(adItemData, eventType, sourceAppend);
    }

    /** 点击的位置（-999 为没有）与广告的位置 */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX, int rawY,
                                               int x, int y, int left, int top, int right, int bottom,
                                               String sourceAppend, Constants.TriggerAction triggerAction) {
        ReportUtil.reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, left, top, right, bottom,
                sourceAppend, triggerAction);
    }

    /** 点击的位置、广告的位置与摇一摇的数据 */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX, int rawY,
                                               int x, int y, int left, int top, int right, int bottom,
                                               ShakeData shakeData, String sourceAppend,
                                               Constants.TriggerAction triggerAction) {
        // ReportUtil takes shakeData before the ad's bounds, so the arguments are passed in a
        // different order from this method's parameters.
        ReportUtil.reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, shakeData, left, top, right, bottom,
                sourceAppend, triggerAction);
    }

    /**
     * 视频播放中的事件：场景（scene）、已播放的秒数、开始播放与上报的时间、播放的事件（播完、出错、关闭）
     */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, String sourceAppend,
                                               int scene, String playSeconds, String startTime, String endTime,
                                               String playEvent, Constants.TriggerAction triggerAction) {
        // Each play fact becomes a string extra. For example, startTime 1000 and endTime 5000 give
        // playTime 1000,5000, and a null part shows up as the text null.
        Map<String, String> extras = new HashMap<>();
        extras.put("scene", String.valueOf(scene));
        extras.put("playSeconds", playSeconds);
        extras.put("playTime", startTime + "," + endTime);
        extras.put("playEvent", playEvent);
        // All eight coordinates are -999, the no-click value, because these play events carry no
        // touch.
        ReportUtil.reportAdThirdPartyEvent(adItemData, eventType, -999, -999, -999, -999, -999, -999, -999, -999,
                sourceAppend, triggerAction, extras);
    }
}
