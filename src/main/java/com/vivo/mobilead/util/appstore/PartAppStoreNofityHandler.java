/*
 * Lets an ad page follow the app store notices for its own download through AppStoreNotifyUtil.
 * register observes and binds the ad's status callback id, part2Global unbinds it, and handlerJump
 * opens the installed app while the page is still alive.
 */
package com.vivo.mobilead.util.appstore;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.CommonHelper;

/**
 * 广告页面自己听应用商店的下载状态（按广告的状态回调id）：页面展示或点击时登记，页面走了交回全局（不再听）
 */
public class PartAppStoreNofityHandler {

    /** 商店回报应用装好了 */
    private static final int STATUS_INSTALLED = 3;

    public static void register(ADItemData adItemData, AppStoreNotifyCallback callback) {
        String id = adItemData == null ? null : adItemData.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }
        // The callback is observed only once per id, but binding happens on every call, repeats
        // included.
        if (!AppStoreNotifyUtil.getInstance().isObserve(id, callback)) {
            AppStoreNotifyUtil.getInstance().observeAppStoreNotify(id, callback);
        }
        AppStoreNotifyUtil.getInstance().bindAppStoreNotify(id);
    }

    public static void part2Global(ADItemData adItemData) {
        String id = adItemData == null ? null : adItemData.getAppStoreStatusCallbackId();
        if (!TextUtils.isEmpty(id)) {
            AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(id);
        }
    }

    /** 页面还在时商店回报应用装好了：打开广告的应用 */
    public static void handlerJump(AppStoreNotifyData notifyData, ADItemData adItemData, Activity activity) {
        // Only an installed notice for this ad's own id, with an activity that is not finishing,
        // opens the app.
        if (notifyData == null || adItemData == null || activity == null || activity.isFinishing()
                || notifyData.getStatus() != STATUS_INSTALLED
                || !TextUtils.equals(notifyData.getStatusCallbackID(), adItemData.getAppStoreStatusCallbackId())) {
            return;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (appInfo != null) {
            // Without app info, nothing is opened.
            CommonHelper.activeOpenApp(appInfo.getAppPackage());
        }
    }
}
