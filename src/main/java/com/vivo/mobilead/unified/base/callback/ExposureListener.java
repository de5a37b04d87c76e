/*
 * Single callback, fired by FloatIconPopupWindow once its window is showing.
 */
package com.vivo.mobilead.unified.base.callback;

/**
 * 广告视图露出到屏幕上（曝光）
 */
public interface ExposureListener {
    void onExposure();
}
