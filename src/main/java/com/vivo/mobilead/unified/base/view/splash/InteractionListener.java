/*
 * Receives interactions that count as ad clicks, either a slide on a view or a shake, each
 * carrying its click analysis.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * 广告上的互动：滑动、摇一摇触发的点击
 */
public interface InteractionListener {
    void onSlide(View view, Analysis clickAnalysis);

    void onShake(Analysis clickAnalysis);
}
