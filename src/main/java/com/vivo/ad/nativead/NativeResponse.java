/*
 * Read-only view of one native ad for the media's own layout. After reading the materials, the
 * media calls one registerView overload so the ad can track display and clicks on its views.
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * 一条原生广告：媒体自己排版用的素材（标题、描述、图标、图片、广告标记）与状态
 */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    /** 广告标记（logo）的图片地址 */
    String getAdMarkUrl();

    /** 下载类广告的应用状态 */
    int getAPPStatus();

    /** 素材样式：单图、多图、视频... */
    int getMaterialMode();

    /** 媒体排好版后注册：广告放在 container 里展示，clickView 上的点击算作广告点击 */
    void registerView(VivoNativeAdContainer container, View clickView);

    /** 同上，视频广告的视频放进 videoView 播放 */
    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
