package com.vivo.mobilead.unified.exitFloat;

/**
 * 退出浮层广告的管理：记着服务端是否还有退出浮层广告可出
 */
public class UnifiedVivoExitFloadAdManager {

    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();

    private volatile boolean hasAd = true;

    private UnifiedVivoExitFloadAdManager() {

    }

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }
}
