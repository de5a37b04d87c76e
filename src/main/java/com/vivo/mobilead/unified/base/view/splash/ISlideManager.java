/*
 * Contract for measuring one touch gesture: clear on press, add each point, compute the farthest
 * slide from the start, then compare it with the trigger distance.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/**
 * 滑动互动：记录一次触摸的轨迹，算出最大滑动距离并判断是否达到触发距离
 */
public interface ISlideManager {
    void clearCoordinateArray();

    void addCoordinateArray(Pair<Float, Float> coordinate);

    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
