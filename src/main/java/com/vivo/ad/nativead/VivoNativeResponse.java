/*
 * Wraps one ADItemData and the load's listener. The getters read materials from the ad with empty
 * fallbacks. registerView wires the media's views so that clicks reach onClick and the container's
 * first attach reaches onAdShow. The shown flag is shared across registerView calls, so one
 * response reports display at most once.
 */
package com.vivo.ad.nativead;

import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 自己的一条原生广告（广告服务器给的 ADItemData）：素材从广告里读；注册后展示一次、点击各告诉媒体的监听
 */
public class VivoNativeResponse implements NativeResponse {

    private final ADItemData adItemData;
    private final NativeAdListener adListener;
    /**
     * Set by notifyShow; once it is true, later attaches or registrations report no more shows.
     */
    private boolean shown;

    public VivoNativeResponse(ADItemData adItemData, NativeAdListener adListener) {
        this.adItemData = adItemData;
        this.adListener = adListener;
    }

    public ADItemData getAdItemData() {
        return adItemData;
    }

    @Override
    public String getTitle() {
        // Without material this gives an empty string rather than null.
        return adItemData.getAdMaterial() == null ? "" : adItemData.getAdMaterial().getTitle();
    }

    @Override
    public String getDesc() {
        return adItemData.getAdMaterial() == null ? "" : adItemData.getAdMaterial().getSummary();
    }

    /** 应用类广告是应用的图标，其他是广告来源的头像 */
    @Override
    public String getIconUrl() {
        AppAdInfo appInfo = appInfo();
        // Falls back to the source avatar when the ad is not an app ad or its icon url is empty.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
            return appInfo.getIconUrl();
        }
        return adItemData.getSourceAvatar();
    }

    @Override
    public List<String> getImgUrl() {
        // Returns a fresh empty list when there is no material or no file list, so callers never
        // get null.
        if (adItemData.getAdMaterial() == null || adItemData.getAdMaterial().getFileUrls() == null) {
            return new ArrayList<>();
        }
        return adItemData.getAdMaterial().getFileUrls();
    }

    @Override
    public String getAdMarkUrl() {
        return adItemData.getAdLogo();
    }

    /** 应用类广告：0 未安装，1 已安装；不是应用的广告 2 */
    @Override
    public int getAPPStatus() {
        // appInfo checks quick-app ads before plain app ads, so quick-app ads also get 0 or 1
        // based on their package.
        AppAdInfo appInfo = appInfo();
        if (appInfo == null) {
            return 2;
        }
        return CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), appInfo.getAppPackage()) ? 1 : 0;
    }

    @Override
    public int getMaterialMode() {
        return NativeStreamInfoUtil.getMaterialModeByVivo(adItemData);
    }

    @Override
    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    @Override
    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        if (clickView != null) {
            // setOnClickListener replaces any listener the media had on this view.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onClick(VivoNativeResponse.this);
                    }
                }
            });
        }
        Video video = adItemData.getVideo();
        // The video url is handed over only when the ad has a video with a non-empty url;
        // otherwise the view is left untouched.
        if (videoView != null && video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            videoView.setVideoUrl(video.getVideoUrl());
        }
        // Without a container no show is ever reported, though the click listener is still in
        // place.
        if (container == null) {
            return;
        }
        // If the container is already attached, the show is reported now; otherwise it waits for
        // the first attach.
        if (container.isAttachedToWindow()) {
            notifyShow();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removes itself first, so later re-attaches do not fire again.
                    v.removeOnAttachStateChangeListener(this);
                    notifyShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void notifyShow() {
        if (shown) {
            return;
        }
        shown = true;
        if (adListener != null) {
            adListener.onAdShow(this);
        }
    }

    private AppAdInfo appInfo() {
        // The quick-app check comes first, and an ad of neither type yields null.
        if (adItemData.isRpkAd()) {
            return adItemData.getRpkAppInfo();
        }
        return adItemData.isAppAd() ? adItemData.getNormalAppInfo() : null;
    }
}
