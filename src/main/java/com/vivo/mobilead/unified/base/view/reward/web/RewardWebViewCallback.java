/*
 * Callback contract through which a reward-video web page reports each progress tick, a finished
 * load with its URL, a load error, or a click with its area, trigger flag and trigger action.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.model.Constants;

/**
 * 激励视频里网页（智能落地页、互动页）的回调：互动页每秒的进度、页面加载完成或出错、页面里的点击
 */
public interface RewardWebViewCallback {
    void onProgress();

    void onFinish(String url);

    void onError();

    void onClick(int clickArea, boolean isATrigger, Constants.TriggerAction triggerAction);
}
