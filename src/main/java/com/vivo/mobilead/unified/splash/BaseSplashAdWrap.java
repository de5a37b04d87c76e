package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 开屏广告的加载：广告类型 1，失败回调媒体的开屏监听
 */
public class BaseSplashAdWrap extends BaseAdWrap {

    public Activity activity;
    public UnifiedVivoSplashAdListener splashAdListener;
    /** 这个开屏在它的渠道的广告位 */
    public String vivoPosID;
    /** 开屏视图交给媒体的时间，展示上报用 */
    public long showTime;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        this.vivoPosID = adParams.getPositionId();
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public String getReportAdType() {
        return "1";
    }

    @Override
    public int getOrientation() {
        return adParams.getSplashOrientation();
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        onFailed(error.getErrorCode(), error.getErrorMsg());
    }

    public void onFailed(final int code, final String msg) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (splashAdListener != null) {
                    splashAdListener.onAdFailed(new VivoAdError(code, msg));
                }
            }
        });
    }
}
