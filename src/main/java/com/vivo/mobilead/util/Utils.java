/*
 * Small helpers used around ad requests: a Han-script test, the orientation code sent with a
 * request, a default feedback list, destroying the wraps that lost, and the current process name.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 广告请求的小工具
 */
public class Utils {

    /** 文字里有汉字 */
    public static boolean checkCnString(String text) {
        // Each char is tested on its own, so only Han characters in the Basic Multilingual Plane
        // are found; null or empty text gives false.
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 请求的屏幕方向：1 竖屏，2 横屏 */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            // With no stored context, portrait (1) is assumed.
            return 1;
        }
        return DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    /** 广告的负反馈选项：没有下发时为空的列表 */
    public static void buildFeedback(ADItemData adItemData) {
        // An existing list is kept; only a null list is replaced by an empty one.
        if (adItemData != null && adItemData.getFeedbacks() == null) {
            adItemData.setFeedbacks(new ArrayList<ADFeedback>());
        }
    }

    /** 聚合结束后销毁没有胜出的渠道的广告；used 为胜出的渠道，null 时全部销毁 */
    public static void destroyNewUnusedWraps(Integer used, SparseArray<? extends BaseAdWrap> adWraps) {
        if (adWraps == null) {
            return;
        }
        for (int i = 0; i < adWraps.size(); i++) {
            BaseAdWrap adWrap = adWraps.valueAt(i);
            // keyAt gives an int, so used is unboxed and the keys are compared by value. For
            // example, with used 3 and keys 1, 3 and 5, the wraps at 1 and 5 are destroyed.
            if (adWrap != null && (used == null || adWraps.keyAt(i) != used)) {
                adWrap.destroy();
            }
        }
    }

    public static void destroyUnusedWraps(Integer used, SparseArray<? extends BaseAdWrap> adWraps) {
        destroyNewUnusedWraps(used, adWraps);
    }

    /** 当前进程的名字（播放页在同一进程里回调媒体） */
    public static String getProcessName(android.app.Activity activity) {
        if (activity == null) {
            return "";
        }
        android.app.ActivityManager am = (android.app.ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Used when the system gives no process list or the list has no entry for this pid.
        return activity.getApplicationInfo().processName;
    }
}
