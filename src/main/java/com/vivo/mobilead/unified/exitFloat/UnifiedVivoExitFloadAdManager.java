/*
 * Process-wide singleton that remembers whether more exit overlay ads can be served. While they
 * can, loadAd starts loading the next one with the context from VivoAdHelper.
 */
package com.vivo.mobilead.unified.exitFloat;

/**
 * 退出浮层广告的管理：记着服务端是否还有退出浮层广告可出
 */
public class UnifiedVivoExitFloadAdManager {

    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();

    /**
     * Volatile so that a flag set on one thread is seen by loadAd on another. It starts true so
     * that the first preload runs.
     */
    private volatile boolean hasAd = true;
    /** 关掉浮层后预先加载的下一个 */
    private UnifiedVivoExitFloatAd nextAd;

    private UnifiedVivoExitFloadAdManager() {

    }

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    /** 服务端还有退出浮层广告时，预先加载下一个 */
    public void loadAd() {
        if (!hasAd) {
            return;
        }
        nextAd = new UnifiedVivoExitFloatAd(com.vivo.mobilead.manager.VivoAdHelper.from().getContext());
        nextAd.loadAd();
    }
}
