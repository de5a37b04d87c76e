/*
 * Base for one network's reward video inside the aggregator: a subclass loads or bids, then
 * reports its result through notifyExtend to the IExtendCallback the aggregator set. The media
 * hears onAdReady only when notifyAdReady is called after a win. It hears onVideoCached once the
 * video is cached and a media listener is present.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 聚合里一个渠道的激励视频：加载结果交给聚合的筛选（extendCallback），胜出后才回调媒体
 */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    public boolean isBidding = false;
    public IExtendCallback extendCallback;
    /** 视频已缓存好；胜出后要回调媒体一次 */
    private boolean videoCached;
    /**
     * Keeps onVideoCached to a single call even if dealCache or notifyCahce runs again.
     */
    private boolean cacheNotified;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /** 胜出：回调媒体广告已就绪 */
    public void notifyAdReady() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
    }

    /** 渠道的视频缓存好了 */
    public void dealCache() {
        videoCached = true;
        notifyCahce();
    }

    /** 视频已缓存、媒体要听时回调一次 onVideoCached */
    public void notifyCahce() {
        // Caching can finish before a media listener is set; calling this again later delivers the
        // pending callback.
        if (videoCached && !cacheNotified && mediaListener != null) {
            cacheNotified = true;
            mediaListener.onVideoCached();
        }
    }

    public void notifyExtend(ResponseBean result) {
        // With no callback set, the result is dropped.
        if (extendCallback != null) {
            extendCallback.onAdLoad(result);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        this.extendCallback = callback;
    }

    public abstract void handleBidResponse(ADItemData adItemData, long timeout);
}
