/*
 * The listener-taking dealClick lets the page handle web landing first. Web-only ads always go to
 * globalJumpWeb, and a listener returning true from jumpWeb ends the click as WEB. Only after that
 * does the context-based chain run, and the returned int constant says which step started.
 */
package com.vivo.mobilead.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.mobilead.model.Analysis;

/**
 * 广告的点击：按广告打开它要去的地方，先 deeplink，再已装的应用，再应用的商店页，最后广告的网页。
 * 返回点击的结果（上报带上它）
 */
public class JumpUtil {

    /** 点击要去网页时先问页面：它自己展示网页（智能落地页、H5）时返回 true，不再往下跳 */
    public interface JumpListener {
        /** 只能去网页的广告（见 isGlobal） */
        void globalJumpWeb(ADItemData adItemData);

        boolean jumpWeb(ADItemData adItemData, boolean isRealClick);
    }

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis, JumpListener listener) {
        if (listener != null && adItemData != null) {
            // Web-only ads report WEB without anything being started here.
            if (isGlobal(adItemData)) {
                listener.globalJumpWeb(adItemData);
                return WEB;
            }
            if (listener.jumpWeb(adItemData, true)) {
                return WEB;
            }
        }
        // Reached with no listener, no ad, or when the listener declined to show the page itself.
        return dealClick(context, adItemData, analysis);
    }

    /** 网页广告：没有应用可开，点击按统一的跳转走 */
    public static boolean isGlobal(ADItemData adItemData) {
        return adItemData != null && adItemData.isWebAd();
    }

    /** 统一的跳转；from：1 播放中，2 播完 */
    public static int globalHandler(Context context, ADItemData adItemData, int from, Analysis analysis) {
        // analysis must be non-null; from is stored as dfrom before the normal chain runs.
        analysis.setDfrom(from);
        return dealClick(context, adItemData, analysis);
    }
    /** 什么都没打开 */
    public static final int NONE = 0;
    public static final int DEEPLINK = 1;
    public static final int OPEN_APP = 2;
    public static final int APP_STORE = 3;
    public static final int WEB = 4;

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis) {
        if (context == null || adItemData == null) {
            return NONE;
        }
        NormalDeeplink deeplink = adItemData.getNormalDeeplink();
        // Only status 1 enables the deeplink. If its activity cannot start, the chain falls
        // through to the app and store steps.
        if (deeplink != null && deeplink.getStatus() == 1 && view(context, deeplink.getUrl())) {
            return DEEPLINK;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getAppPackage())) {
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                // OPEN_APP is returned as soon as the package is installed, without checking what
                // activeOpenApp does; the store and web steps are then skipped.
                CommonHelper.activeOpenApp(appInfo.getAppPackage());
                return OPEN_APP;
            }
            if (view(context, "market://details?id=" + appInfo.getAppPackage())) {
                return APP_STORE;
            }
        }
        if (view(context, adItemData.getLinkUrl())) {
            return WEB;
        }
        return NONE;
    }

    static boolean view(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may not be an Activity, and starting an activity from any other context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
