/*
 * Public entry for the floating icon ad. It wraps the media's listener, validates the parameters,
 * then delegates loading, showing and destroying to a single BaseFloatIconAdWrap.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * 悬浮icon广告：加载一次，广告到了回调 onAdReady，再由媒体在 (x, y) 处展示；销毁后不再回调。
 * 加载、展示与刷新在 {@link BaseFloatIconAdWrap}
 */
public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private BaseFloatIconAdWrap adWrap;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoFloatIconAdListener(listener);
    }

    public void loadAd() {
        // Once a wrapper exists, further calls are ignored. A failed check creates none, so loadAd
        // can be retried.
        if (adWrap != null) {
            return;
        }
        VivoAdError error = UnifiedAdLoader.check(activity, adParams);
        if (error != null) {
            listener.onAdFailed(error);
            return;
        }
        adWrap = new BaseFloatIconAdWrap(activity, adParams, listener);
        adWrap.loadAd();
    }

    public void showAd(Activity activity, int x, int y) {
        // Before loadAd has created the wrapper, showAd and destroy do nothing.
        if (adWrap != null) {
            adWrap.showAd(activity, x, y);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
