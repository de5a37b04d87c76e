/*
 * Base for the ad layer of the reward video page. The page hands it the ad data, back URL and
 * listeners, then forwards pause, resume, back and destroy to it. The only shared behaviour is the
 * optional bottom-right download box; subclasses build their own views in initView.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * 激励视频播放页上放广告的视图：播放页交给它广告与媒体的监听，转交页面的暂停、恢复、返回键与销毁
 */
public abstract class IRewardAdView extends RelativeLayout {
    /**
     * The constructor's context, used when building child views such as the download box.
     */
    protected Context context;

    public IRewardAdView(Context context) {
        this(context, null, 0);
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** 右下角的下载框（show 为 false 时不放），点它交给 listener */
    public void showDownload(ADItemData adItemData, boolean show, OnADWidgetItemClickListener listener) {
        // When show is false nothing is added and listener is not kept.
        if (!show) {
            return;
        }
        InteractiveDownloadView downloadView = new InteractiveDownloadView(context);
        downloadView.setDownloadListener(listener);
        // Lets the download view set up its text from the ad data.
        downloadView.showOrHideTextView(adItemData, context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom-right of this layout; each call adds another box, so it is meant to
        // be called once.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(downloadView, params);
    }

    public abstract void initView();

    /** renderType：渲染方式；type：接口版本 */
    public abstract void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType,
                                 int type);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

    public abstract void onBackPressed();
}
