/*
 * Interaction callbacks from dynamic-template widgets, used by NAnim for onClick and onSlide.
 * Coordinates come in pairs, rawX/rawY on screen and x/y inside the view; NAnim passes the slide
 * distance in pixels and the angle in degrees, 0 pointing right and positive upward.
 */
package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * 动态模板里互动控件（点击、滑动、摇一摇）触发时的回调，带着触发的控件、它的动作与位置
 */
public interface DynamicInteractionListener {
    void onClick(ViewBase viewBase, boolean isLongClick, String action, int rawX, int rawY, int x, int y);

    void onSlide(ViewBase viewBase, boolean isStart, String action, int distance, double angle, int rawX, int rawY,
                 int x, int y);

    void onShake(ViewBase viewBase, ShakeData shakeData, boolean isATrigger);
}
