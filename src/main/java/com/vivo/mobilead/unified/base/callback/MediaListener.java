/*
 * Playback lifecycle callbacks for a video ad; only onVideoError carries data, a VivoAdError
 * describing the failure.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * 视频广告的播放回调
 */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCached();

    void onVideoError(VivoAdError vivoAdError);

    void onVideoCompletion();
}
