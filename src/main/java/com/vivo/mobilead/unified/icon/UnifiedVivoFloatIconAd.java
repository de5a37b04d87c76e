package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdLoader;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;

/**
 * 悬浮icon广告：加载一次，广告到了回调 onAdReady，再由媒体在 (x, y) 处展示；销毁后不再回调。
 * icon 的悬浮控件不在这个构建里：有广告时展示回调失败（402129）
 */
public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private ADItemData adItemData;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = new SafeUnifiedVivoFloatIconAdListener(listener);
    }

    public void loadAd() {
        if (loaded) {
            return;
        }
        loaded = true;
        UnifiedAdLoader.load(activity, adParams, 5, new UnifiedAdLoader.Callback() {
            @Override
            public void onLoaded(List<ADItemData> ads) {
                if (!destroyed) {
                    adItemData = ads.get(0);
                    listener.onAdReady();
                }
            }

            @Override
            public void onFailed(VivoAdError error) {
                if (!destroyed) {
                    listener.onAdFailed(error);
                }
            }
        });
    }

    public void showAd(Activity activity, int x, int y) {
        if (destroyed || adItemData == null || activity == null) {
            return;
        }
        listener.onAdFailed(new VivoAdError(UnifiedAdLoader.ERROR_NO_RENDER, "no float icon view in this build"));
    }

    public void destroy() {
        destroyed = true;
        adItemData = null;
    }
}
