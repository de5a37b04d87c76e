/*
 * Each method carries no data except bannerFiveClick, which passes the Analysis of the tap; the
 * implementer decides what each tap does.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * 激励视频播放页公共控件（关闭、静音、挽留弹窗、反馈、五要素）的点击，交给播放的广告视图处理
 */
public interface InteractiveClickListener {
    void playCloseClick();

    void muteClick();

    void onRenderedFirstFrame();

    void interuptCloseClick();

    void interuptResumeClick();

    void feedbackClick();

    void dialogShow();

    void dialogHide();

    void bannerFiveClick(Analysis analysis);
}
