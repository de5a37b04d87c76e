/*
 * Base for one source's interstitial inside the aggregation. Load results go to vivoExtendCallback
 * as a ResponseBean, and only the winner later tells the media through notifyAdReady. The
 * videoCached flag remembers a finished cache so onVideoCached can fire once, either when the
 * cache completes or when notifyCahce is called again after a media listener is set.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里一个渠道的插屏：加载结果交给聚合的筛选（vivoExtendCallback），胜出后才回调媒体
 */
public abstract class ThirdInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * Public flag that subclasses set when handling a bid response.
     */
    public boolean isBidding = false;
    /** 视频已缓存好；胜出后要回调媒体一次 */
    private boolean videoCached;
    /**
     * Ensures onVideoCached reaches the media at most once.
     */
    private boolean cacheNotified;

    public ThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /** 胜出：回调媒体广告已就绪 */
    public void notifyAdReady() {
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
    }

    /** 渠道的视频缓存好了 */
    public void dealCache() {
        videoCached = true;
        notifyCahce();
    }

    /** 视频已缓存、媒体要听时回调一次 onVideoCached */
    public void notifyCahce() {
        // Without a media listener nothing is marked as sent, so a later call can still deliver
        // it.
        if (videoCached && !cacheNotified && mediaListener != null) {
            cacheNotified = true;
            mediaListener.onVideoCached();
        }
    }

    public void notifyExtend(ResponseBean result) {
        if (vivoExtendCallback != null) {
            vivoExtendCallback.onAdLoad(result);
        }
    }

    /** 竞价里这个渠道胜出的广告：按素材类型（1 图片，2 视频）加载 */
    public abstract void handleBidResponse(int materialType, ADItemData adItemData, long timeout);
}
