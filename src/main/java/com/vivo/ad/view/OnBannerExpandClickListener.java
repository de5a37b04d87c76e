/*
 * Callback for the two click targets of an expandable banner, the button and the background; each
 * call carries the ad, the click analysis and a numeric click area.
 */
package com.vivo.ad.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;

/**
 * 激励视频底部横幅的点击：按钮或背景，点击的分析与区域
 */
public interface OnBannerExpandClickListener {
    void onBtnClick(ADItemData adItemData, Analysis analysis, int clickArea);

    void onBgClick(ADItemData adItemData, Analysis analysis, int clickArea);
}
