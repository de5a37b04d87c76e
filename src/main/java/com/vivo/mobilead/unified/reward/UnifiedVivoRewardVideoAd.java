package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.util.List;

/**
 * 激励视频广告：媒体加载一次，广告到了回调 onAdReady，再由媒体展示。
 * 视频的播放页不在这个构建里：有广告时展示回调失败（402129）
 */
public class UnifiedVivoRewardVideoAd {
    private final Context context;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private ADItemData adItemData;
    private boolean loaded;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.context = context;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoRewardVideoAdListener(listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        if (loaded) {
            return;
        }
        loaded = true;
        UnifiedAdLoader.load(context, adParams, 9, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<ADItemData> ads) {
                adItemData = ads.get(0);
                listener.onAdReady();
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd(Activity activity) {
        if (adItemData == null || activity == null || RequestLimit.from().isPlaying()) {
            return;
        }
        VivoAdError error = new VivoAdError(UnifiedAdLoader.ERROR_NO_RENDER, "no video player in this build");
        if (mediaListener != null) {
            mediaListener.onVideoError(error);
        }
        listener.onAdFailed(error);
    }
}
