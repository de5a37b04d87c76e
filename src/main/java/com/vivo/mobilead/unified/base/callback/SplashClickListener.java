/*
 * Callbacks from a splash ad view to its controller. Click-like events carry the ADItemData and an
 * Analysis of the touch; onShake carries only the Analysis, and onSlide adds the view. skipAd and
 * timeOver carry nothing, while onAdFailed carries a VivoAdError.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.VivoAdError;

/**
 * 开屏视图上的事件：展示、各处的点击与互动、跳过、倒计时结束与素材出错
 */
public interface SplashClickListener {
    void onAdShow();

    void btnClick(ADItemData adItemData, Analysis analysis);

    /** 应用名称、开发者等五要素被点击 */
    void fiveClick(ADItemData adItemData, Analysis analysis, boolean fiveElement);

    void onWipeClick(ADItemData adItemData, Analysis analysis);

    void onShake(Analysis analysis);

    void onSlide(View view, Analysis analysis);

    void skipAd();

    void timeOver();

    void onAdFailed(VivoAdError error);
}
