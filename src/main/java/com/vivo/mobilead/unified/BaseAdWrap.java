/*
 * Drives one ad load. loadAd reports the request and sends a RequestTask with this object as its
 * callback. onSuccess keeps the first ad and its token, then runs materialLoad on a worker thread,
 * and the base materialLoad posts notifySuccess to the main thread. Ad-type subclasses override
 * getAdType, getReportAdType, materialLoad, notifySuccess and the failure hooks. reqId, token and
 * adItemData are shared across these steps, so loadAd must come first. The class also relays
 * results to an aggregation through vivoExtendCallback, and checks and reports bidding prices.
 */
package com.vivo.mobilead.unified;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 一个广告的加载：向广告服务器请求广告位的广告（{@link RequestTask}），拿到广告后加载素材，再通知成功或失败。
 * 各类广告（激励视频、横幅、开屏……）与聚合里的各渠道在子类里；聚合与竞价的出价、token 也在这里
 */
public class BaseAdWrap implements RequestCallback, MaterialRequestCallback {

    public Context context;
    public AdParams adParams;
    /** 这次请求的id，上报都带上它 */
    public String reqId;
    /** 服务端给的这次请求的 token，聚合上报带上它 */
    public String token;
    /** 媒体的广告位（聚合里各渠道的广告位不同） */
    public String puuid;
    /** 各渠道胜出时的测试提示 */
    public HashMap<Integer, String> testMap;
    public ADItemData adItemData;
    /** 媒体给的竞价价格（sendWinNotification） */
    public int biddingPrice;
    /**
     * Set by loadAd from its arguments; renderStyle is -1 when a short overload is used.
     */
    public int materialType;
    public int renderType;
    public int renderStyle;
    /** 素材加载的剩余时间与开始时间 */
    public long enableTime;
    public long materialLoadStart;
    public long adReadyTime;
    /** 加载好时第三方监测已经报过 */
    public boolean isThirdReport;

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        // A fresh random id per wrap; every report and the RequestTask carry it, and setReqId can
        // replace it before loading.
        this.reqId = UUID.randomUUID().toString();
        // adParams may be null at construction, giving a null puuid; loadAd and
        // reportResponseSuccess read adParams without a check, so they need it non-null.
        this.puuid = adParams == null ? null : adParams.getPositionId();
        // Read once, at construction.
        this.testMap = PositionHelper.getToast();
    }

    public void loadAd() {
        // Defaults: material type 1, render type 1, render style -1, not bidding, no sdk tokens.
        loadAd(1, 1, -1, false);
    }

    /** 请求广告位的一种素材类型的广告 */
    public void loadAd(int materialType) {
        // Delegates with render type 1; the next overload adds style -1 and no bidding.
        loadAd(materialType, 1);
    }

    public void loadAd(int materialType, int renderType) {
        loadAd(materialType, renderType, -1, false);
    }

    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, false);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean isBidding) {
        loadAd(materialType, renderType, renderStyle, isBidding, null);
    }

    /**
     * 请求广告位的广告：素材类型、渲染类型与样式，竞价时带上各渠道的 token（sdkTokens）
     */
    public void loadAd(int materialType, int renderType, int renderStyle, boolean isBidding, Map<String, String> sdkTokens) {
        // Stored before the request so that subclasses can read them in materialLoad and later
        // steps.
        this.materialType = materialType;
        this.renderType = renderType;
        this.renderStyle = renderStyle;
        // The request report marks bidding as 2 and normal as 1, names the source as
        // MediaSource.VIVO, and flags whether any sdk token was passed; an empty token map counts
        // as none.
        ReportUtil.reportAdRequest(getReportAdType(), reqId, adParams.getPositionId(), adParams.getSourceAppend(),
                getOrientation(), materialType, isBidding ? 2 : 1, 0, renderType, renderStyle,
                adParams.getFloorPrice(), ParserField.MediaSource.VIVO, sdkTokens != null && !sdkTokens.isEmpty());
        // The RequestTask reports back to this wrap through onSuccess or onFailed; a null context
        // sends a null package name instead of failing here.
        RequestTask.build()
                .setPosId(adParams.getPositionId())
                .setSourceAppend(adParams.getSourceAppend())
                .setAdType(getAdType())
                .setMaterialType(materialType)
                .setRenderType(renderType)
                .setRenderStyle(renderStyle)
                .setFloorPrice(adParams.getFloorPrice())
                .setSdkTokens(sdkTokens)
                .setWxAppid(adParams.getWxAppId())
                .setPkgName(context == null ? null : context.getPackageName())
                .setRequestId(reqId)
                .setRequestTimeout(adParams.getFetchTimeout())
                .setRequestCallback(this)
                .run();
    }

    /**
     * 聚合里服务端已经给出的 vivo 广告：不再请求，直接加载它的素材
     */
    public void doVivoAdLoad(ADItemData adItemData, long remainTime) {
        // An ad the server already chose goes through onSuccess, so it gets the same token capture
        // and material loading as a requested one; a null adItemData makes a one-element list
        // holding null, which ends in onFailed with code 40218.
        onSuccess(Collections.singletonList(adItemData), remainTime);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, final long remainTime) {
        // An empty list or a null first entry is reported as code 40218; only the first ad is ever
        // used.
        if (adItemDataList.isEmpty() || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218, "no ad", reqId, token, null));
            return;
        }
        adItemData = adItemDataList.get(0);
        // The ad's token replaces any earlier one, so the 402119 failure below carries this ad's
        // token.
        token = adItemData.getToken();
        // Taken before the work is queued, so time spent waiting for the worker thread is counted.
        materialLoadStart = System.currentTimeMillis();
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A false result from materialLoad becomes a failure with code 402119, carrying
                // the request id and token; the base materialLoad always returns true.
                if (!materialLoad(remainTime)) {
                    onFailed(new AdError(402119, "material failed", reqId, token, null));
                }
            }
        });
    }

    /** 竞价请求的广告到了：上报 */
    public void reportResponseSuccess(List<ADItemData> adItemDataList) {
        ReportUtil.reportAdResponse(getReportAdType(), reqId, adParams.getPositionId(), adItemDataList);
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // The base failure path only keeps a newer token from the error, and a null token leaves
        // the current one; subclasses add the callback to the media.
        if (error.getToken() != null) {
            token = error.getToken();
        }
    }

    /**
     * 加载广告的素材（在工作线程）；默认没有要等的素材，回到主线程通知成功
     */
    public boolean materialLoad(long enableTime) {
        // The remaining time from the request is kept so that later steps can read the budget.
        this.enableTime = enableTime;
        // notifySuccess is posted because materialLoad runs on a worker thread; returning true
        // only means the post was queued, not that notifySuccess has run.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                notifySuccess();
            }
        });
        return true;
    }

    /**
     * Main-thread hook for a loaded ad; empty here.
     */
    public void notifySuccess() {
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.vivoExtendCallback = extendCallback;
    }

    /** 聚合里 vivo 渠道自己请求时，加载结果交给聚合的筛选；null 时不回调 */
    public IExtendCallback vivoExtendCallback;

    /** 广告渲染好了：告诉聚合的筛选 vivo 渠道成功 */
    public void notifyAdSuccess() {
        // Nothing is sent before onSuccess has set adItemData; the response carries the ad's own
        // id, token, show priority and request id.
        if (vivoExtendCallback != null && adItemData != null) {
            vivoExtendCallback.onAdLoad(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(true)
                    .setId(adItemData.getAdId())
                    .setToken(adItemData.getToken())
                    .setShowPriority(adItemData.getShowPriority())
                    .setReqId(adItemData.getRequestID()));
        }
    }

    /** 广告没能用上：告诉聚合的筛选 vivo 渠道失败 */
    public void notifyAdFailed(AdError adError) {
        // The failure response carries the error's ad id, token, show priority, code and message,
        // but no request id, unlike the success response.
        if (vivoExtendCallback != null && adError != null) {
            vivoExtendCallback.onAdLoad(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setId(adError.getADID())
                    .setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode())
                    .setError(adError.getErrorMsg()));
        }
    }

    /**
     * 竞价广告的出价校验：媒体回传的胜出价格（sendWinNotification）要有，且不高于广告的出价（同激励视频的校验）
     */
    public boolean checkBidPrice(ADItemData data, int price) {
        if (data == null) {
            return false;
        }
        // With an ad price of 500, a price of 500 passes, while 501 and 0 fail.
        return price > 0 && price <= data.getPrice();
    }

    /** 竞价结果上报：result 1 胜出，price 媒体回传的价格，reason 竞败原因 */
    public void reportBiddingResult(ADItemData data, int result, int price, int reason) {
        if (data == null) {
            return;
        }
        // Null adParams sends a null source append instead of failing.
        ReportUtil.reportBiddingResult(data, getReportAdType(), result, price, reason,
                adParams == null ? null : adParams.getSourceAppend());
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAdReadyTime(long adReadyTime) {
        this.adReadyTime = adReadyTime;
    }

    public boolean isBidding() {
        return false;
    }

    /** 请求广告的超时（毫秒） */
    public long getFetchAdTimeout() {
        // Without params the timeout is 0.
        return adParams == null ? 0 : adParams.getFetchTimeout();
    }

    /** 广告类型：1 开屏，3 横幅，4 插屏，5 原生，9 激励视频 */
    public int getAdType() {
        // 0 here; subclasses return their own type, as the banner wrap returns 3, and the value
        // goes into the RequestTask.
        return 0;
    }

    public String getReportAdType() {
        // Empty here; subclasses return the type as text for reports, such as "3" for banners.
        return "";
    }

    /** 请求的屏幕方向：1 竖屏，2 横屏 */
    public int getOrientation() {
        return Utils.getRequestOrientation();
    }

    /** 广告的价格；没有广告时 -3 */
    public int getPrice() {
        return adItemData == null ? -3 : adItemData.getPrice();
    }

    public String getPriceLevel() {
        return adItemData == null ? "" : adItemData.getPriceLevel();
    }

    /** 媒体竞价胜出：记下价格，展示时用它核对广告的价格 */
    public void sendWinNotification(int price) {
        // Only stored; checkBidPrice takes the price it checks as an argument.
        this.biddingPrice = price;
    }

    public void sendLossNotification(int winPrice, int lossReason) {
    }

    /** 销毁：子类放开各渠道的广告 */
    public void destroy() {
    }

    /** 动态样式（模板）的构建，素材加载时提交；没有样式时为 null */
    public Future<DynamicInfo> styleFuture;

    /**
     * 等动态样式构建完，最多等到素材加载的剩余时间（从 start 起 enableTime 毫秒）；没有样式、超时或失败时 null。
     * reward：激励视频在等（超时后不再要这个样式）
     */
    public DynamicInfo waitDynamicInfo(boolean reward, Future<DynamicInfo> future, long enableTime, long start) {
        if (future == null) {
            return null;
        }
        // The time left is the budget minus the time since start, never below zero. With
        // enableTime 3000 and 1200 ms gone, get waits up to 1800 ms; past the budget it waits 0
        // and returns only a build that has already finished.
        long remain = Math.max(0, enableTime - (System.currentTimeMillis() - start));
        try {
            return future.get(remain, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            if (reward) {
                future.cancel(true);
            }
            return null;
        }
    }

    /** 互动广告（中控素材）：先把互动素材下载到本地，下好或失败时回调 zkDownLoadSuccess / zkDownLoadFailed */
    public void downloadActiveView() {
        // Does nothing unless the ad has interact info marked isZkUrl, so neither callback fires
        // in that case.
        if (adItemData == null || adItemData.getInteractInfo() == null || !adItemData.getInteractInfo().isZkUrl) {
            return;
        }
        // The URL is read on the calling thread, before the work is queued.
        final String url = adItemData.getInteractInfo().getInteractUrl();
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DataLoadError error = null;
                ZkActiveRequest.ZkDataLoadResponse response = null;
                try {
                    // The network call runs on the worker thread; a DataLoadError is kept for the
                    // failure callback.
                    response = (ZkActiveRequest.ZkDataLoadResponse) new AdHttpExecutor(new ZkActiveRequest(url, null)).doRequest();
                } catch (DataLoadError e) {
                    error = e;
                }
                final ZkActiveRequest.ZkDataLoadResponse result = response;
                // When the request did not throw, a DataLoadError with code 402119 is prepared for
                // an unsuccessful response.
                final DataLoadError failure = error != null ? error : new DataLoadError(402119, "interactive material failed");
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // Success needs both a response and its isSuccess flag; either callback
                        // runs on the main thread.
                        if (result != null && result.isSuccess) {
                            zkDownLoadSuccess(result);
                        } else {
                            zkDownLoadFailed(failure);
                        }
                    }
                });
            }
        });
    }

    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    public void zkDownLoadFailed(DataLoadError error) {
    }

    /** 广告加载好时给第三方监测的上报；由有监测的广告类型实现 */
    public void thirdReport() {
    }

    /** 动态样式的缩放比例 */
    public float styleScaleRatio() {
        // 1 means no scaling; subclasses can override it.
        return 1f;
    }

    /** 竞价价格不对时回调媒体失败；由各广告类型实现 */
    public void callbackBidPriceError() {
    }

    public int getScreenWidth() {
        // 0 without a context.
        return context == null ? 0 : com.vivo.mobilead.util.DeviceInfo.getScreenWidth(context);
    }

    /** 素材下载好了；由各广告类型接着展示 */
    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
    }

    /** 素材下载失败；由各广告类型回调媒体 */
    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        // Like onFailed, keeps only a non-null token from the error.
        if (error.getToken() != null) {
            token = error.getToken();
        }
    }
}
