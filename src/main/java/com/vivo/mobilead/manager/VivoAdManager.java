/*
 * Checks the media's init request and hands it to VivoAdHelper. A missing application, config or
 * media id fails with ERROR_INIT_PARAMS. A second init after a success fails with
 * ERROR_INIT_REPEATED and changes nothing. Otherwise state and logging are set before success is
 * reported, and the callback may be null.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 广告SDK的入口：媒体用应用和配置初始化一次，之后才能加载广告
 */
public class VivoAdManager {
    private static final String TAG = "VivoAdManager";
    /** 重复初始化：SDK已经初始化过，媒体可照常加载广告 */
    public static final int ERROR_INIT_REPEATED = 402133;
    /** 初始化参数无效：没有应用或媒体id */
    public static final int ERROR_INIT_PARAMS = 40211;

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        if (application == null || config == null || TextUtils.isEmpty(config.getMediaId())) {
            notifyFailed(callback, new VivoAdError(ERROR_INIT_PARAMS, "no application or media id"));
            return;
        }
        if (VivoAdHelper.from().isInit()) {
            notifyFailed(callback, new VivoAdError(ERROR_INIT_REPEATED, "already initialised"));
            return;
        }
        VivoAdHelper.from().init(application, config.getMediaId(), config.getCustomController());
        // Logging is switched on before the first log line, so a debug config shows the init
        // message.
        VOpenLog.setEnableLog(config.isDebug());
        VOpenLog.d(TAG, "init: " + config.getMediaId());
        if (callback != null) {
            callback.suceess();
        }
    }

    private static void notifyFailed(VInitCallback callback, VivoAdError error) {
        // The failure is logged even when no callback was given.
        VOpenLog.w(TAG, "init failed: " + error);
        if (callback != null) {
            callback.failed(error);
        }
    }
}
