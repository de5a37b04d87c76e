/*
 * Hands the media's listeners and dynamic style from the showing side to the video play page by
 * request id. One shared instance keeps four maps: the put methods fill them, the get methods read
 * them, and remove clears all four together.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频播放页的回调：展示时按请求id存下媒体的监听与动态样式，播放页按同一个id取走
 */
public class RewardVideoCallbackManager {
    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();

    /**
     * ConcurrentHashMap, so puts on one thread and gets on the play page's thread need no lock. It
     * rejects null keys and values, which is why every put checks both.
     */
    private final Map<String, UnifiedVivoRewardVideoAdListener> rewardCallbacks = new ConcurrentHashMap<>();
    private final Map<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final Map<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() {
        return INSTANCE;
    }

    public void putRewardVideoCallBack(String uuid, UnifiedVivoRewardVideoAdListener listener) {
        if (uuid != null && listener != null) {
            // A second put with the same id replaces the earlier listener.
            rewardCallbacks.put(uuid, listener);
        }
    }

    public void putMediaListener(String uuid, MediaListener listener) {
        if (uuid != null && listener != null) {
            mediaListeners.put(uuid, listener);
        }
    }

    public void putDynamicInfo(String uuid, DynamicInfo dynamicInfo) {
        if (uuid != null && dynamicInfo != null) {
            dynamicInfos.put(uuid, dynamicInfo);
        }
    }

    public UnifiedVivoRewardVideoAdListener getRewardVideoCallBack(String uuid) {
        // A null id returns null, as does an id that was never put or was already removed.
        return uuid == null ? null : rewardCallbacks.get(uuid);
    }

    public MediaListener getMediaListener(String uuid) {
        return uuid == null ? null : mediaListeners.get(uuid);
    }

    public DynamicInfo getDynamicInfo(String uuid) {
        return uuid == null ? null : dynamicInfos.get(uuid);
    }

    /** 播放页关闭：放开这个id的回调 */
    public void remove(String uuid) {
        if (uuid != null) {
            // Entries stay until this is called, so each id's page has to call it to release its
            // listeners.
            rewardCallbacks.remove(uuid);
            mediaListeners.remove(uuid);
            dynamicInfos.remove(uuid);
            interstitialCallbacks.remove(uuid);
        }
    }

    /** 插屏视频的播放页的媒体监听 */
    private final Map<String, UnifiedVivoInterstitialAdListener> interstitialCallbacks = new ConcurrentHashMap<>();

    public void putInterstitialCallBack(String uuid, UnifiedVivoInterstitialAdListener listener) {
        if (uuid != null && listener != null) {
            interstitialCallbacks.put(uuid, listener);
        }
    }

    public UnifiedVivoInterstitialAdListener getInterstitialCallBack(String uuid) {
        return uuid == null ? null : interstitialCallbacks.get(uuid);
    }
}
