/*
 * Stand-in for the ad network SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialAD; no real ad network is
 * behind it. A load answers with onADReceive (and onVideoCached for the full-screen kind) on the main looper. There is
 * no screen to show, so a show plays the ad through at once: opened and exposed (and, for the full-screen kind, video
 * start and complete to the media listener), then closed. close() and destroy() report closed for an ad that was
 * shown and not closed yet.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;

import java.util.Map;

public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private boolean shown;
    private boolean closed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
            Map<String, String> extra, String loadParam) {
        // activity, posId, extra and loadParam are ignored here.
        this.listener = listener;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        // Only stored, as is videoOption: nothing plays video here.
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        handler.post(listener::onADReceive);
    }

    public void loadFullScreenAD() {
        handler.post(() -> {
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void show(Activity activity) {
        play(false);
    }

    public void showFullScreenAD(Activity activity) {
        play(true);
    }

    public void close() {
        if (shown && !closed) {
            closed = true;
            handler.post(listener::onADClosed);
        }
    }

    public void destroy() {
        close();
    }

    private void play(boolean video) {
        if (shown) {
            return;
        }
        shown = true;
        handler.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            UnifiedInterstitialMediaListener media = mediaListener;
            if (video && media != null) {
                media.onVideoStart();
                media.onVideoComplete();
            }
        });
        // The ad closes right after it is shown, whereas the real ad stays up until the user or
        // close() dismisses it.
        close();
    }
}
