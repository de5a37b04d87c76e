/*
 * Lifecycle callbacks for the exit overlay ad: ready, shown, clicked by index, closed, or failed
 * with an error.
 */
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * 退出浮层广告的回调；点击时带上被点的广告在浮层中的位置
 */
public interface UnifiedVivoExitAdListener {
    void onAdReady();

    void onAdClick(int index);

    void onAdShow();

    void onAdClose();

    void onAdFailed(VivoAdError adError);
}
