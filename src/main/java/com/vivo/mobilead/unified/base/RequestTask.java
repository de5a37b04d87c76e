/*
 * Runs one ad load request and hands the filtered result to a RequestCallback. Callers set the
 * request through chained setters and then run the task, which moves to a worker thread, submits a
 * RequestTaskUtil.ADRequest on an executor and waits on its Future for at most requestTimeout
 * milliseconds. Each returned item goes through a chain of validation checks; a rejected item is
 * reported through reportLink with its own event string and skipped. The callback gets either the
 * surviving items with the time still left, or one AdError. It is posted to the main thread, or
 * run inline when uiThreadCallback is false.
 */
package com.vivo.mobilead.unified.base;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * des: 请求任务
 */
public class RequestTask extends SafeRunnable {

    private static final String TAG = null;

    private String posId;
    private String sourceAppend;
    private int adType;
    private int materialType;
    private int renderType;
    private int renderStyle;
    /**
     * Defaults to -1 when no floor price is set, and is passed to ADRequest as it stands.
     */
    private int floorPrice = -1;
    /**
     * Milliseconds, used both as the wait limit on the Future and as the budget from which elapsed
     * time is subtracted for onSuccess; the default of Integer.MAX_VALUE makes the wait
     * effectively unbounded.
     */
    private long requestTimeout = Integer.MAX_VALUE;
    private RequestCallback requestCallback;
    private int browserVersion;
    private Map<String, String> sdkTokens;
    private String fingerprintId;
    private String wxAppId;
    private boolean isAppSupportAPI;
    private String pkgName;
    private String requestId;
    /**
     * Shared by the listener's onFail runnable and the final runnable. Each one checks it and sets
     * it before calling onFailed, so when both run one after the other on the main thread, only
     * the first reports a failure.
     */
    private volatile boolean isReport = false;

    /**
     * True posts callbacks through MainHandlerManager to the UI thread; false runs them directly
     * on the worker thread that produced the result.
     */
    private boolean uiThreadCallback = true;

    /**
     * Returns a new task with the defaults above; every setter returns the same instance so a
     * request can be configured in one chain before it runs.
     */
    public static RequestTask build() {
        return new RequestTask();
    }

    public RequestTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public RequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public RequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public RequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public RequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public RequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public RequestTask setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    public RequestTask setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public RequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public RequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public RequestTask setWxAppid(String wxAppid) {
        this.wxAppId = wxAppid;
        return this;
    }

    public RequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    /**
     * Stored as a flag and sent to ADRequest as 1 or 0.
     */
    public RequestTask isAppSupportAPI(boolean appSupportAPI) {
        isAppSupportAPI = appSupportAPI;
        return this;
    }

    /**
     * Copied onto every AdError, stamped into each returned item's mark info and passed with every
     * link report, so all of them can be tied to this request.
     */
    public RequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    /**
     * Returns true when sdkTokens holds the key that belongs to the given media source, checked
     * only for the three sources TT, GDT and KS. Any other source type, a null map or an empty map
     * gives false. Integration bidding items whose source has no token here are rejected.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (sdkTokens == null || sdkTokens.isEmpty()) {
            return false;
        }
        for (String key : sdkTokens.keySet()) {
            if ((sourceType == ParserField.MediaSource.TT.intValue() && Decrypter.decrypt2(new byte[]{}, 91).equals(key))
                    || (sourceType == ParserField.MediaSource.GDT.intValue() && StringDecoder.decode(new byte[]{}, 220).equals(key))
                    || (sourceType == ParserField.MediaSource.KS.intValue() && StringDecoder.decode(new byte[]{}, 254).equals(key))) {
                return true;
            }

        }
        return false;
    }

    public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /**
     * Does nothing for a null or empty list; otherwise writes requestId into the ADMarkInfo of
     * each item, which must return non-null mark info.
     */
    private void initMarkInfo(List<ADItemData> adItemDataList) {
        if (adItemDataList != null && adItemDataList.size() != 0) {
            for (ADItemData adItemData : adItemDataList) {
                adItemData.getADMarkInfo().setRequestID(requestId);
            }
        }
    }

    @Override
    public void safelyRun() {
        // Taken before the hand-off to the worker thread, so the remaining time reported on
        // success also counts the time spent waiting in the queue.
        final long startTime = System.currentTimeMillis();

        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {

                // Request type 5 sends authority 1 and every other type sends 2; for example,
                // adType 9 gives 2.
                int authority = adType == 5 ? 1 : 2;

                //增加包名时间
                Map<String, String> extraData = new HashMap<>();
                // Install and last-update times are added only when positive, written as decimal
                // strings; a time of zero or less leaves its key out of extraData.
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    extraData.put(Decrypter.decrypt2(new byte[]{}, 29), firstInstallTime + "");
                }
                long updateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (updateTime > 0) {
                    extraData.put(Decrypter.decrypt2(new byte[]{}, 87), updateTime + "");
                }

                // The ad list comes back through this Future; the listener matters only on
                // failure, where it reports the error on its own before the Future is read.
                Future<List<ADItemData>> listFuture = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(posId, sourceAppend,
                        adType, materialType, renderType, 1, authority, sdkTokens, extraData,
                        new RequestTaskUtil.ADRequestListener() {
                            @Override
                            public void onGet(List<ADItemData> adItemDataList) {

                            }

                            @Override
                            public void onFail(int code, String msg) {
                                // Failure from the network layer: the server's code and message go
                                // into the AdError and are delivered under the same isReport guard
                                // and threading rule as the final path.
                                final AdError adError = new AdError(code, msg, requestId, null, null);
                                adError.setRequestId(requestId);
                                if (requestCallback != null) {
                                    SafeRunnable runnable = new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            if (!isReport) {
                                                isReport = true;
                                                requestCallback.onFailed(adError);
                                            }
                                        }
                                    };
                                    if (uiThreadCallback) {
                                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                                    } else {
                                        runnable.run();
                                    }
                                }
                                // Passes no item, so the link report carries an empty ad style and
                                // ad id.
                                reportLink(null, StringDecoder.decode(new byte[]{}, 157), String.valueOf(renderStyle));
                            }
                        }, renderStyle,
                        floorPrice, fingerprintId, wxAppId, browserVersion, isAppSupportAPI ? 1 : 0));
                // Both are overwritten by each item in turn, so they end up holding the last
                // item's token and show priority.
                String token = null;
                int[] showpriority = null;

                // Default error when no item survives. Each item rejected for a sub-code other
                // than 1 replaces its code and message with the converted server values, so the
                // last such item decides what is reported.
                final AdError adError = new AdError(40218, StringDecoder.decode(new byte[]{}, 229), requestId, null, null);
                final List<ADItemData> vadList = new ArrayList<>();
                try {
                    // Blocks for at most requestTimeout milliseconds; a timeout, an interruption
                    // or a failure inside the request throws and ends in the catch block with code
                    // 40213.
                    List<ADItemData> itemDataList = listFuture.get(requestTimeout, TimeUnit.MILLISECONDS);
                    initMarkInfo(itemDataList);
                    if (null != itemDataList && !itemDataList.isEmpty()) {
                        for (ADItemData itemData : itemDataList) {
                            token = itemData.getToken();
                            showpriority = itemData.getShowPriority();
                            // A sub-code other than 1 rejects the item before any content check
                            // runs.
                            if (itemData.getSubCode() != 1) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 180) + itemData.getSubCode());
                                adError.setErrorCode(Error.vivoServerCodeConvert(itemData.getSubCode()));
                                adError.setErrorMsg(Error.vivoServerMsgConvert(itemData.getSubCode()));
                                reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 56), String.valueOf(renderStyle));
                                continue;
                            }
                            // Bidding items need a non-empty load parameter and a token for their
                            // source type; they skip every content check in the else branch.
                            if (itemData.isIntegrationBiddingAd()) {
                                if (itemData.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(itemData.getIntegrationBiddingInfo().getLoadParam())) {
                                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 47), Decrypter.decrypt2(new byte[]{}, 238));
                                    reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 167), String.valueOf(renderStyle));
                                    continue;
                                }

                                if (!isContainsSourceType(itemData.getIntegrationBiddingInfo().getSourceType())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 145));
                                    reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 40), String.valueOf(renderStyle));
                                    continue;
                                }
                            } else {
                                // The checks run in order and the first one that fails reports and
                                // skips the item; for example, an item of ad style 12 with no app
                                // info is dropped here even if its material is complete.
                                if (itemData.getAdType() != adType) { // 广告类型不对
                                    VADLog.e(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 117));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 19), String.valueOf(renderStyle));
                                    continue;
                                } else if ((itemData.getAdStyle() == 2 || itemData.getAdStyle() == 12) && itemData.getNormalAppInfo() == null) {
                                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 143), Decrypter.decrypt2(new byte[]{}, 223));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 221), String.valueOf(renderStyle));
                                    continue;
                                } else if (itemData.isAppointmentAd() && (itemData.getNormalAppInfo() == null || itemData.getNormalDeeplink() == null)) {
                                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 84));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 210), String.valueOf(renderStyle));
                                    continue;
                                } else if (itemData.getAdStyle() == 1 &&
                                        TextUtils.isEmpty(itemData.getLinkUrl())) {
                                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 120), Decrypter.decrypt2(new byte[]{}, 234));
                                    reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 247), String.valueOf(renderStyle));
                                    continue;
                                } else if (itemData.getAdStyle() == 8) {
                                    NormalDeeplink normalDeeplink = itemData.getNormalDeeplink();
                                    RpkDeeplink rpkDeeplink = itemData.getRpkDeeplink();
                                    if (normalDeeplink == null && rpkDeeplink == null && itemData.getNormalAppInfo() == null) {
                                        VADLog.e(Decrypter.decrypt2(new byte[]{}, 179), Decrypter.decrypt2(new byte[]{}, 68));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 210), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }

                                // 多媒体广告校验
                                if (9 == adType) {
                                    if (44 == itemData.getMaterialType()
                                            && (itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{}, 4), Decrypter.decrypt2(new byte[]{}, 122));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 79),  String.valueOf(renderStyle));
                                        continue;
                                    } else if (7 == itemData.getMaterialType()) {
                                        if (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())) {
                                            VADLog.e(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 251));
                                            reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 233), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    } else if (45 == itemData.getMaterialType()) {
                                        if (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())
                                                || itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl())) {
                                            VADLog.e(StringDecoder.decode(new byte[]{}, 49), Decrypter.decrypt2(new byte[]{}, 179));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 210), String.valueOf(renderStyle));
                                            continue;
                                        }
                                    }
                                } else {
                                    // Other request types need either material or a non-empty
                                    // video URL; when the requested materialType is 2 the item
                                    // must also carry a video object.
                                    if (itemData.getAdMaterial() == null && (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()))) { // 物料信息以及视频信息都为空
                                        VADLog.e(Decrypter.decrypt2(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 82));
                                        reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 24), String.valueOf(renderStyle));
                                        continue;
                                    } else if (itemData.getVideo() == null && materialType == 2) {
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 37), String.valueOf(renderStyle));
                                        continue;
                                    }
                                }
                            }
                            // Only items that passed every check get here, kept in the order the
                            // server sent them.
                            vadList.add(itemData);
                        }

                        // Set even when items survived; the error is only delivered when vadList
                        // is empty.
                        adError.setToken(token);
                        adError.setShowPriority(showpriority);
                        // 标记首个广告的互动链接是否为zk链接
                        if (vadList.size() > 0) {
                            final ADItemData item = vadList.get(0);
                            if (item != null) {
                                InteractInfo interactInfo = item.getInteractInfo();
                                if (interactInfo != null) {
                                    interactInfo.isZkUrl = TextUtils.equals(Uri.parse(interactInfo.getInteractUrl()).getQueryParameter(Decrypter.decrypt2(new byte[]{}, 159)),
                                            StringDecoder.decode(new byte[]{}, 236));
                                }
                            }
                        }
                    } else { // 返回为空
                        // A null or empty response keeps the default error code 40218 and is
                        // reported with no item.
                        reportLink(null, StringDecoder.decode(new byte[]{}, 197), String.valueOf(renderStyle));
                    }
                } catch (Exception e) {
                    // Any exception from waiting or from processing items lands here; token and
                    // show priority keep whatever the loop had reached before the throw.
                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 16), e); // 异常
                    adError.setErrorCode(40213);
                    adError.setErrorMsg(Decrypter.decrypt2(new byte[]{}, 74));
                    adError.setToken(token);
                    adError.setShowPriority(showpriority);
                    reportLink(null, StringDecoder.decode(new byte[]{}, 233), String.valueOf(renderStyle));
                } finally {
                    // Runs whether the wait succeeded, failed or timed out, so the callback always
                    // gets exactly one outcome from this path.
                    if (requestCallback != null) {
                        SafeRunnable runnable = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (vadList.size() > 0) {
                                    long time = System.currentTimeMillis() - startTime;
                                    // The second argument is the time still left; for example, a
                                    // 3000 ms timeout with 1200 ms elapsed passes 1800.
                                    requestCallback.onSuccess(vadList, requestTimeout - time);
                                } else {
                                    if (!isReport) {
                                        isReport = true;
                                        requestCallback.onFailed(adError);
                                    }
                                }
                            }
                        };
                        if (uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(runnable);
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one load-response link report. The local adType is the item's ad style, or empty when
     * there is no item, while this.adType is the requested type.
     */
    private void reportLink(ADItemData adItemData, String event, String type) {
        String adType = "";
        if (null != adItemData) {
            adType = String.valueOf(adItemData.getAdStyle());
        }

        String dpState = String.valueOf(0);
        String ad_source = String.valueOf(1);
        String adno = "";
        if (null != adItemData) {
            Deeplink deeplink = adItemData.getNormalDeeplink();
            // dpState is 1 only when the item's normal deeplink has status 1, and 0 otherwise,
            // including when no item is given.
            if (deeplink != null && 1 == deeplink.getStatus()) {
                dpState = String.valueOf(1);
            }
            adno = adItemData.getAdId();
        }
        // ad_source is 0 for request type 5 and 1 for every other type, matching the authority
        // rule in safelyRun.
        if (this.adType == 5) {
            ad_source = String.valueOf(0);
        }
        LinkReportUtil.reportLinkLoadResponse(posId, pkgName, adType, dpState, requestId, adno, event, String.valueOf(renderType), ad_source, String.valueOf(this.adType), type);
    }

    /**
     * Returns the render style that is also sent as the type of every link report.
     */
    public int getRenderStyle() {
        return renderStyle;
    }
}
