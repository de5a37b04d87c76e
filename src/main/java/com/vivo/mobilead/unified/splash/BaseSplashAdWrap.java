/*
 * Loads a splash ad as ad type 1 and builds vivo's splash view. materialLoad collects the image or
 * app icon plus the logo and downloads them on a worker thread, with this wrap as the callback.
 * onMaterialSuccess renders a SplashAdView and reports success, while every failure path ends in
 * onFailed(int, String), which posts onAdFailed to the UI thread. As the view's
 * SplashClickListener, the wrap reports show, click, skip and time-over, and all five click kinds
 * funnel into one onAdClick. splashAdView must exist before show, skip or time-over arrive,
 * because those handlers use it directly.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏广告的加载：广告类型 1，失败回调媒体的开屏监听。
 * vivo 的开屏：广告到了先下载它的图片（或应用图标）与角标，再做成开屏视图（{@link SplashAdView}），
 * 视图上的展示、点击、跳过与倒计时结束回调媒体并上报
 */
public class BaseSplashAdWrap extends BaseAdWrap implements SplashClickListener {

    public Activity activity;
    /**
     * Set by the caller; every callback checks it for null.
     */
    public UnifiedVivoSplashAdListener splashAdListener;
    /** 这个开屏在它的渠道的广告位 */
    public String vivoPosID;
    /** 开屏视图交给媒体的时间，展示上报用 */
    public long showTime;
    /** vivo 的开屏视图，素材下载好后做成 */
    public SplashAdView splashAdView;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // Starts as the media's position id.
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
        // The base class handles the failure first; then the media is told with the error's own
        // code and message.
        onFailed(error.getErrorCode(), error.getErrorMsg());
    }

    public void onFailed(final int code, final String msg) {
        // Posted to the UI thread, so onAdFailed reaches the media on the main thread whatever
        // thread failed.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (splashAdListener != null) {
                    splashAdListener.onAdFailed(new VivoAdError(code, msg));
                }
            }
        });
    }

    @Override
    public boolean materialLoad(long enableTime) {
        // The same value is stored and used as the material download timeout.
        this.enableTime = enableTime;
        List<String> urls = new ArrayList<>();
        // An ad without an image uses its app icon as the main material; otherwise only the first
        // image url is downloaded.
        if (adItemData.isNoImage()) {
            urls.add(AdItemDataUtil.getIconUrl(adItemData));
        } else {
            urls.add(adItemData.getAdMaterial().getImageUrls().get(0));
        }
        // The logo is added only when present, so the list holds one or two urls.
        if (adItemData.getAdLogo() != null && !adItemData.getAdLogo().isEmpty()) {
            urls.add(adItemData.getAdLogo());
        }
        WorkerThread.runOnWorkerThread(MaterialRequestTask.build().setAdItemData(adItemData).setMaterialUrls(urls)
                .setRequestMdTimeout(enableTime).setRequestCallback(this));
        // Returns true at once; the outcome arrives later through onMaterialSuccess or
        // onMaterialFailed.
        return true;
    }

    /** 素材好了（在主线程）：做成开屏视图 */
    @Override
    public void onMaterialSuccess(@NonNull ADItemData itemData) {
        super.onMaterialSuccess(itemData);
        // A new view is built on each success, and its click listener is set before render so the
        // view has it from the start.
        splashAdView = new SplashAdView(activity, adParams);
        splashAdView.setSplashClickListener(this);
        splashAdView.render(itemData, adParams.getSourceAppend());
        // Success is reported only after the view is built, so a ready ad always has a
        // splashAdView.
        notifySuccess();
    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        super.onMaterialFailed(error);
        // Goes through onFailed(AdError), so the base-class handling runs as well.
        onFailed(error);
    }

    @Override
    public void onAdShow() {
        // The view's screen corners go into both the vivo show report and the third-party show
        // event; -999 fills the click coordinates a show does not have.
        int[] leftTop = DeviceInfo.getLeftTop(splashAdView);
        int[] rightBottom = DeviceInfo.getRightBottom(splashAdView);
        ReportUtil.reportAdShow(adItemData, leftTop[0], leftTop[1], rightBottom[0], rightBottom[1],
                getReportAdType(), adParams.getSourceAppend(), renderType);
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                leftTop[0], leftTop[1], rightBottom[0], rightBottom[1], adParams.getSourceAppend(), null);
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    @Override
    public void btnClick(ADItemData adItemData, Analysis analysis) {
        onAdClick(adItemData, analysis, false);
    }

    @Override
    public void fiveClick(ADItemData adItemData, Analysis analysis, boolean fiveElement) {
        onAdClick(adItemData, analysis, fiveElement);
    }

    @Override
    public void onWipeClick(ADItemData adItemData, Analysis analysis) {
        onAdClick(adItemData, analysis, false);
    }

    @Override
    public void onShake(Analysis analysis) {
        // Shake and slide carry no ad of their own, so the wrap's adItemData is used.
        onAdClick(adItemData, analysis, false);
    }

    @Override
    public void onSlide(View view, Analysis analysis) {
        onAdClick(adItemData, analysis, false);
    }

    /** 点击：跳转（deeplink、应用、落地页），上报点击，回调媒体 */
    private void onAdClick(ADItemData data, Analysis analysis, boolean fiveElement) {
        // Analysis is filled with this ad's context before the jump because dealClick and the
        // reports read it; auto download is off and the interface version is 0.
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);
        // The jump result is stored on analysis, so the click report carries it.
        analysis.setClickResponse(JumpUtil.dealClick(activity, data, analysis));
        ReportUtil.reportAdClick(data, analysis, null, fiveElement);
        // The third-party click event gets the touch coordinates and -999 in place of the view
        // corners.
        ReportUtil.reportAdThirdPartyEvent(data, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY,
                analysis.x, analysis.y, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    @Override
    public void skipAd() {
        // true marks a skip; timeOver passes false for the countdown ending.
        splashAdView.reportSplashOver(true);
        if (splashAdListener != null) {
            splashAdListener.onAdSkip();
        }
    }

    @Override
    public void timeOver() {
        splashAdView.reportSplashOver(false);
        if (splashAdListener != null) {
            splashAdListener.onAdTimeOver();
        }
    }

    /** 开屏视图拿不到素材 */
    @Override
    public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
        // This error is the view's own model type; it is passed on as a code and message through
        // onFailed(int, String).
        onFailed(error.getCode(), error.getMsg());
    }
}
