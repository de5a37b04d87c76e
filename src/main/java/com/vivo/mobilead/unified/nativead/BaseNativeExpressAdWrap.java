/*
 * Loads, renders and reports one native express ad. materialLoad checks the cached material, may
 * start a style request, and downloads files or only the icon. The template factory then builds
 * the view with this wrapper's render, click, close, exposure, interaction and detach listeners,
 * so every later event comes back here. A rendered view is stored in nativeExpressView and wrapped
 * for the app listener, which the click, close and exposure handlers later pass back to the app.
 * Failures reach the app through onAdFailed.
 */
package com.vivo.mobilead.unified.nativead;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.DetachedListener;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseNativeExpressAdWrap extends BaseAdWrap {

    public static final String TAG = null;

    /**
     * Each callback site checks this for null. When it is null, click, close and exposure reports
     * still run, but onRender does nothing at all.
     */
    public UnifiedVivoNativeExpressAdListener nativeExpressListener;

    /**
     * Both this and nativeExpressView are set only in onRender once a view exists, so any event
     * before that passes null to the app.
     */
    private VivoNativeExpressView expressViewWrap;
    private BaseNativeExpressView nativeExpressView;

    /**
     * Keeps the bid price error raised from exposure to at most once per instance, even if
     * onExposure fires repeatedly.
     */
    private boolean isCalledBiddingErrorExposure;

    /**
     * Swipe gestures are handled as clicks by forwarding to the click listener with the same
     * analysis.
     */
    private InteractionListener interactionListener = new InteractionListener() {
        @Override
        public void onSlide(View view, Analysis clickAnalysis) {

            onADWidgetItemClickListener.onClick(view, clickAnalysis);
        }

        @Override
        public void onShake(Analysis clickAnalysis) {

        }
    };

    /**
     * Runs the compliance check, registers for app-store notifications, tags the analysis,
     * performs the jump and reports the click. The app listener is still told when the ad data or
     * analysis is null.
     */
    private OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, final Analysis clickAnalysis) {

            if (adItemData != null && clickAnalysis != null) {
                // A matching area-click check drops the click entirely, including the app callback
                // at the end.
                if (AdClickComplianceUtil.isAreaClickView(clickAnalysis, adItemData)) {
                    // 区域点击合规检查命中时不处理本次点击
                    return;
                }
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                clickAnalysis.setAutoDownload(false).setSourceAppend(adParams.getSourceAppend())
                        .setAdType(getReportAdType()).setBackUrlInfo(adParams.getBackUrlInfo())
                        .setInterfaceVersion(0).setRenderType(renderType);

                // The jump result is stored on the analysis as the click response, so the click
                // report below carries it.
                int res = JumpUtil.dealClick(context, adItemData, clickAnalysis);

                boolean isFiveElementClick = view instanceof FiveElementLinearLayoutView;
                // Reads false until a view has been rendered.
                boolean isSlideClick = nativeExpressView != null && nativeExpressView.isSlideClick();
                clickAnalysis.setClickResponse(res);
                ReportUtil.reportAdClick(adItemData, clickAnalysis, null, isFiveElementClick, isSlideClick, clickAnalysis.dynamicClickArea, clickAnalysis.dynamicMaterialType);
                // The four -999 values fill the bounds slots, which a click does not use. The show
                // report below fills the coordinate slots the same way.
                ReportUtil.reportAdThirdPartyEvent(adItemData,
                        Constants.AdEventType.CLICK,
                        clickAnalysis.rawX, clickAnalysis.rawY, clickAnalysis.x, clickAnalysis.y,
                        null, -999, -999, -999, -999,
                        adParams.getSourceAppend(), clickAnalysis.triggerAction);
            }
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClick(expressViewWrap);
            }
        }
    };

    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {

        @Override
        public void onAppStoreNotifyData(final AppStoreNotifyData appStoreNotifyData) {

            // Notifications are acted on only with an Activity context; with any other context
            // they are ignored.
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, (Activity) context);
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The report-close flag on the ad-mark info lets the close be reported once per ad.
            // Later closes skip the report but still destroy the view and notify the app.
            if (adItemData != null && adItemData.getADMarkInfo() != null
                    && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportUtil.reportAdClosed(
                        adItemData,
                        adParams.getSourceAppend(),
                        getReportAdType(),
                        -1,
                        -1,
                        13);
            }

            nativeExpressView.destroy();
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClose(expressViewWrap);
            }
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // 竞价模式下出价校验不通过且尚未回调过时，回调出价错误
            if (adItemData != null && adItemData.getBidMode() == 2) {
                if (!checkBidPrice(adItemData, biddingPrice)) {
                    if (!isCalledBiddingErrorExposure && nativeExpressListener != null) {
                        isCalledBiddingErrorExposure = true;
                        callbackBidPriceError();
                    }
                }
            }

            // The bidding result is reported on every exposure, whether or not the price check
            // above passed.
            reportBiddingResult(adItemData, 1, biddingPrice, 0);

            if (adItemData != null) {
                // Bounds stay 0 when no view has been rendered, and the show reports then carry
                // zeros.
                int left = 0, top = 0, right = 0, bottom = 0;
                if (nativeExpressView != null) {
                    Rect rect = nativeExpressView.getBounds();
                    left = rect.left;
                    top = rect.top;
                    right = rect.right;
                    bottom = rect.bottom;
                    boolean isViewShow = ViewUtils.checkExposureArea(nativeExpressView, 95);
                    // A failed exposure-area check with threshold 95 only adds a container error
                    // report; the show is still reported and the app still gets onAdShow.
                    if (!isViewShow) {
                        ReportUtil.reportContainerError(adItemData, 1, adParams.getSourceAppend());
                    }
                }
                ReportUtil.reportAdShow(adItemData, left, top, right, bottom, getReportAdType()
                        , adParams.getSourceAppend(), 0);
                ReportUtil.reportAdThirdPartyEvent(adItemData,
                        Constants.AdEventType.SHOW,
                        -999, -999, -999, -999,
                        left, top, right, bottom,
                        adParams.getSourceAppend(), null);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdShow(expressViewWrap);
                }
                AppStoreBroadcast.send();
            }
        }
    };

    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams);
        this.nativeExpressListener = nativeExpressListener;
    }

    @Override
    public void callbackBidPriceError() {
        if (nativeExpressListener != null) {
            // Error code 402136 is sent to the app. The exposure handler calls this at most once.
            nativeExpressListener.onAdFailed(new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 164)));
        }
    }

    /**
     * 检查物料是否可用
     */
    private boolean checkMaterial(ADItemData data) {
        // Material counts as usable when the video has a non-empty URL; otherwise at least one
        // file URL is needed. Null data is never usable.
        if (data == null) {
            return false;
        }

        if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
            return true;
        }

        return data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null
                && !data.getAdMaterial().getFileUrls().isEmpty();
    }

    private BaseNativeExpressView.RenderCallcack renderCallcack = new BaseNativeExpressView.RenderCallcack() {
        @Override
        public void onRender(BaseNativeExpressView nativeExpressView) {
            // With no app listener, nothing is stored or reported.
            if (nativeExpressListener != null) {
                if (nativeExpressView != null) {
                    // A non-null view gets this wrapper as its bidding implementation and is
                    // wrapped before onAdReady, and only then does notifyAdSuccess run.
                    BaseNativeExpressAdWrap.this.nativeExpressView = nativeExpressView;
                    BaseNativeExpressAdWrap.this.nativeExpressView.setBiddingImpl(BaseNativeExpressAdWrap.this);
                    BaseNativeExpressAdWrap.this.expressViewWrap = new VivoNativeExpressView(context, BaseNativeExpressAdWrap.this.nativeExpressView);
                    nativeExpressListener.onAdReady(expressViewWrap);
                    notifyAdSuccess();
                } else {
                    // Without ad data, the failure carries an empty token and a null priority.
                    String token = "";
                    int[] priority = null;
                    if (adItemData != null) {
                        token = adItemData.getToken();
                        priority = adItemData.getShowPriority();
                    }
                    // A null rendered view becomes error 402126, reported both to the base class
                    // and to the app.
                    VivoAdError error = new VivoAdError(402126, Decrypter.decrypt2(new byte[]{}, 237));
                    notifyAdFailed(new AdError(error.getCode(), error.getMsg(), token, priority));
                    notifyError(error);
                }
            }
        }
    };

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 4);
    }

    @Override
    public void loadAd() {

        // Both overloads pass the same fixed arguments to the base loadAd and differ only by the
        // utm map.
        loadAd(1, 1, -1, false);
    }

    public void loadAd(HashMap<String, String> utmMap) {
        loadAd(1, 1, -1, false, utmMap);
    }

    private DetachedListener detachedListener = new DetachedListener() {
        @Override
        public void onDetach() {
            // When the view detaches, this ad's notification handling is handed to part2Global.
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
    };

    @Override
    public boolean materialLoad(long enableTime) {
        // enableTime becomes the download timeout below and also bounds waitDynamicInfo.
        this.enableTime = enableTime;
        downloadActiveView();
        // The render type is set before the material check, so it is set even when loading fails.
        adItemData.getADMarkInfo().setRenderType(1);
        // 如果拿到的物料缓存不对，返回广告错误
        if (!checkMaterial(adItemData)) {
            // onFailed posts to the UI thread and informs both the base class and the app.
            onFailed(new AdError(40219, StringDecoder.decode(new byte[]{}, 111), reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }
        List<String> urls = new ArrayList<>();
        try {
            // Files are collected only without a video URL. A video ad leaves urls empty and takes
            // the icon-only path below.
            if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                urls.addAll(adItemData.getAdMaterial().getFileUrls());
            }
        } catch (Exception e) {

        }

        // A style request is submitted only when style data exists and the API level is above 22.
        if (adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            StyleRequestTask styleRequestTask = StyleRequestTask.build().setAdItemData(adItemData).setOrientation(DensityUtils.getOrientation(context));
            styleFuture = WorkerThread.submitOnExecutor(styleRequestTask);
        }
        if (urls.isEmpty()) {
            // Waits for the style result on the calling thread. Both logo outcomes build the same
            // template, so a logo failure does not stop rendering.
            DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);

            ViewUtils.fetchADMarkLogo(adItemData, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onSuccess() {

                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener, onADWidgetItemClickListener,
                            exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }

                @Override
                public void onFail(AdError adError) {

                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener, onADWidgetItemClickListener,
                            exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }
            });

            // 没有物料时只需加载icon
            List<String> iconUrls = new ArrayList<>();
            String url = AdDataUtil.getIconUrl(adItemData);
            if (!TextUtils.isEmpty(url)) {
                iconUrls.add(url);
            }
            // The icon download uses a fixed 10000 ms timeout and no callback, so building the
            // template does not depend on it.
            MaterialRequestTask requestTask = MaterialRequestTask.build().setRequestMdTimeout(10000L).setAdItemData(adItemData).setMaterialUrls(iconUrls);
            WorkerThread.runOnExecutor(requestTask);

            return true;
        }

        // 在下载物料前获取一次广告标识logo
        ViewUtils.fetchADMarkLogo(adItemData, null);

        // Uses enableTime as its timeout and reports back to this wrapper. Its callback is asked
        // for the UI thread only without style data; the overrides below post to the UI thread
        // themselves either way.
        MaterialRequestTask requestTask = MaterialRequestTask.build()
                .setAdItemData(adItemData)
                .setRequestMdTimeout(enableTime)
                .setMaterialUrls(urls)
                .setUiThreadCallback(adItemData.getStyleData() == null)
                .setRequestCallback(this);
        WorkerThread.runOnExecutor(requestTask);
        return true;
    }

    @Override
    public void onMaterialFailed(@NonNull final AdError adError) {
        // Base failure handling is moved onto the UI thread.
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialFailed(adError);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    @Override
    public void onMaterialSuccess(@NonNull final ADItemData adItemData) {

        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The base handler and the template both use the adItemData field, not the
                // callback's parameter.
                BaseNativeExpressAdWrap.super.onMaterialSuccess(BaseNativeExpressAdWrap.this.adItemData);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
        // Waits for the style result on the current thread between the two UI postings, so the
        // template is built after the base success handling is queued.
        final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {

                NativeAdTemplateFactory.getNativeAdTemplate(context, BaseNativeExpressAdWrap.this.adItemData, adParams,
                        closeListener, onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
            }
        });
    }

    private void notifyError(VivoAdError error) {

        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(error);
        }
    }

    @Override
    public void onFailed(@NonNull final AdError adError) {
        // Base handling runs first, then the app is notified. The AdError's code and message are
        // copied into the app's error.
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onFailed(adError);
                notifyError(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }
}
