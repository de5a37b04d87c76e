/*
 * Helpers for bit flags and for opening other apps. getBit and isNeedRequest read flag bits, and
 * toDeeplink, toAppStore and openUrlInWebView open urls through JumpUtil.view. openApp and
 * activeOpenApp start an installed app's launch activity in a new task. Package checks go through
 * getPackageVersionCode, where -1 means not installed or unreadable. Failures are never thrown to
 * the caller: missing inputs return early and a start that fails is logged.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;

/** Facts about other apps on the device. */
public class CommonHelper {

    /** value 中从 1 数起第 position 位 */
    public static int getBit(int value, int position) {
        // Example: getBit(12, 3) shifts 12 right by 2 to get 3, and 3 & 1 is 1.
        return (value >> (position - 1)) & 1;
    }

    /** 拉起广告的 deeplink；拉不起时带上原因 */
    public static DeeplinkBean toDeeplink(Context context, ADItemData adItemData, BackUrlInfo backUrlInfo, int uiVersion) {
        // Reason codes: 1 means there is no deeplink url, 2 means no app opened it, and 0 means
        // success.
        Deeplink deeplink = adItemData == null ? null : adItemData.getNormalDeeplink();
        String url = deeplink == null ? null : deeplink.getUrl();
        if (url == null || url.isEmpty()) {
            return new DeeplinkBean(false, 1, "no deeplink");
        }
        return JumpUtil.view(context, url) ? new DeeplinkBean(true, 0, "")
                : new DeeplinkBean(false, 2, "no app opens " + url);
    }

    /** 打开广告应用在商店的页面 */
    public static void toAppStore(Context context, ADItemData adItemData, Analysis analysis) {
        AppAdInfo appInfo = adItemData == null ? null : adItemData.getNormalAppInfo();
        if (appInfo != null && appInfo.getAppPackage() != null) {
            // Opens the market details url for the package; with no app info or no package,
            // nothing happens.
            JumpUtil.view(context, "market://details?id=" + appInfo.getAppPackage());
        }
    }

    /** 打开已装的应用（它的启动页） */
    public static void openApp(Context context, String packageName, ADItemData adItemData, String sourceAppend,
                               String renderType, String uiVersion) {
        // A null context, a null package or a package without a launch activity gives no intent,
        // and nothing happens.
        Intent intent = context == null || packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets the start work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // A start that throws is only logged, never passed to the caller.
                context.startActivity(intent);
            } catch (RuntimeException e) {
                VADLog.w("CommonHelper", "cannot open " + packageName + ": " + e.getMessage());
            }
        }
    }

    /** 在网页里打开广告的落地页 */
    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean isH5Style, boolean isVideo,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int scene, int uiVersion,
                                        int renderType, boolean isClose, String closeType, int position,
                                        boolean isAd) {
        // Delegates with from set to 1, the during-playback case.
        openUrlInWebView(context, adItemData, isH5Style, isVideo, backUrlInfo, sourceAppend, scene, uiVersion,
                renderType, isClose, closeType, position, isAd, 1);
    }

    /** from：1 播放中打开，2 播完打开 */
    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean isH5Style, boolean isVideo,
                                        BackUrlInfo backUrlInfo, String sourceAppend, int scene, int uiVersion,
                                        int renderType, boolean isClose, String closeType, int position,
                                        boolean isAd, int from) {
        if (adItemData != null) {
            // Of all the arguments, only the ad's link url is used.
            JumpUtil.view(context, adItemData.getLinkUrl());
        }
    }

    /** The installed version code of the package, or -1 when it is not installed. */
    public static int getPackageVersionCode(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return -1;
        }
        try {
            // Any lookup failure, including a package that is not installed, gives -1.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    /** 这类链路上报是否要发：reqCtl 中第 index 位置 1 时关掉这类上报 */
    public static boolean isNeedRequest(int reqCtl, int index) {
        // Unlike getBit, index counts from 0. Example: a reqCtl of 5 (binary 101) turns off
        // indexes 0 and 2, so isNeedRequest(5, 1) is true.
        return ((reqCtl >> index) & 1) == 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Installed means a version code could be read.
        return getPackageVersionCode(context, packageName) != -1;
    }

    /** Opens the installed app of the ad (its launch activity); nothing when it has none. */
    public static void activeOpenApp(String packageName) {
        // Uses the SDK's stored context because none is passed in; without one, nothing opens.
        Context context = com.vivo.mobilead.manager.VivoAdHelper.from().getContext();
        if (context == null || packageName == null || packageName.isEmpty()) {
            return;
        }
        android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (RuntimeException e) {
                VADLog.w("CommonHelper", "cannot open " + packageName + ": " + e.getMessage());
            }
        }
    }
}
