/*
 * Receives the outcome of VivoAdManager.init: success or a VivoAdError.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * 广告SDK初始化的结果
 */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
