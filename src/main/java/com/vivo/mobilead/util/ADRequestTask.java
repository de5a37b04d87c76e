/*
 * Requests ads for one placement and hands the filtered results to a RequestCallback on the UI
 * thread. The caller configures the task through chained setters and then runs it. safelyRun
 * reports the request, then moves to a worker thread. There it submits a RequestTaskUtil.ADRequest
 * to an executor and blocks on its Future for up to mRequestTimeOut milliseconds. Each returned
 * item is checked against per-type completeness rules; rejected items go to reportLink, and the
 * first accepted item drives the install-toast settings. The volatile isReport flag is shared by
 * the failure listener and the final callback so that a failure already reported is not reported
 * again.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Every field is read only when the task runs, so all setters must be called before safelyRun.
 * Fields left unset keep their Java defaults, except those assigned in the constructor or at their
 * declaration.
 */
public class ADRequestTask extends SafeRunnable {
    private int adCount;
    private int mAdType;
    private String pkgName;

    private RequestCallback mCallback;
    private String mPositionId;
    private String mReportAdType;
    private String mRequestId;

    private int materialType;
    private int reqType;
    /**
     * Defaults to 1. It is sent with the request report, the ad request and every link report.
     */
    private int renderType = 1;

    private String splashLinkTaskKey;
    private long mRequestTimeOut;
    private String mSourceAppend;
    private Map<String, String> sdkTokens;
    /**
     * Set by whichever path delivers an error first, either onFail or the finally block. It is
     * volatile because those paths run on different threads.
     */
    private volatile boolean isReport = false;
    /**
     * Defaults to -1. It is forwarded unchanged to both the request report and the ADRequest.
     */
    private int floorPrice = -1;

    /**
     * Static factory returning a fresh task with the constructor defaults, so that setters can be
     * chained from it.
     */
    public static ADRequestTask build() {
        return new ADRequestTask();
    }

    /**
     * Both materialType and reqType start at 1. A setter that is never called leaves them at that
     * value in the request report.
     */
    public ADRequestTask() {
        materialType = 1;
        reqType = 1;
    }

    /**
     * Maps the requested type to the type a returned item must carry. Both 10 and 2 map to 2, and
     * any other value passes through. For example, with mAdType 10, an item whose getAdType() is 2
     * passes the check in the filter loop.
     */
    private int getRealAdType() {
        if (mAdType == 10 || mAdType == 2) {
            return 2;
        } else {
            return mAdType;
        }
    }

    /**
     * Both methods are invoked through MainHandlerManager.runOnUIThread, never on the worker
     * thread. onAdSuccess receives only items that survived filtering.
     */
    public static interface RequestCallback {
        void onAdSuccess(List<ADItemData> data);

        void onAdError(AdError error);
    }

    public ADRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public ADRequestTask setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }

    public ADRequestTask setCallback(RequestCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public ADRequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    private String fingerprintId;

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }
    private AdError mAdError;

    /**
     * Stamps mRequestId onto each item's mark info before filtering, so rejected items carry it
     * too. A null or empty list is a no-op.
     */
    private void initMarkInfo(List<ADItemData> adItemDatas) {
        if (adItemDatas == null || adItemDatas.size() == 0) return;
        for (ADItemData data : adItemDatas) {
            data.getADMarkInfo().setRequestID(mRequestId);
        }
    }

    private String wxAppId;

    public ADRequestTask setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    private int browserVersion;

    public ADRequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    private boolean wxAppSupportAPI;

    /**
     * Unlike the other setters this returns void, so it cannot be chained. The value reaches the
     * ADRequest as 1 for true and 0 for false.
     */
    public void setWxAppSupportAPI(boolean wxAppSupportAPI) {
        this.wxAppSupportAPI = wxAppSupportAPI;
    }

    public ADRequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public ADRequestTask setPositionId(String positionId) {
        this.mPositionId = positionId;
        return this;
    }

    public ADRequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public ADRequestTask setReportAdType(String reportAdType) {
        this.mReportAdType = reportAdType;
        return this;
    }

    public ADRequestTask setReqId(String reqId) {
        this.mRequestId = reqId;
        return this;
    }

    public ADRequestTask setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    /**
     * The value is passed to Future.get in milliseconds. Zero or a negative value is replaced in
     * safelyRun by Long.MAX_VALUE, which makes the wait effectively unbounded.
     */
    public ADRequestTask setRequestTimeOut(long requestTimeOut) {
        this.mRequestTimeOut = requestTimeOut;
        return this;
    }

    /**
     * A non-null map sets the last flag of the request report to true. The keys are also what
     * isContainsSourceType matches against for bidding items.
     */
    public ADRequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public ADRequestTask setSourceAppend(String sourceAppend) {
        this.mSourceAppend = sourceAppend;
        return this;
    }

    /**
     * Key under which safelyRun records each step of its progress with SplashLinkManager.
     */
    public ADRequestTask setSplashLinkTaskKey(String taskKey) {
        this.splashLinkTaskKey = taskKey;
        return this;
    }

    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    /**
     * Returns true only when sourceType is one of the three listed media sources and sdkTokens
     * holds the decoded key paired with that source. A null or empty map, or any other source
     * value, yields false.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (null != sdkTokens && !sdkTokens.isEmpty()) {
            for (String key : sdkTokens.keySet()) {
                if ((sourceType == ParserField.MediaSource.TT.intValue() && StringDecoder.decode(new byte[]{}, 38).equals(key))
                        || (sourceType == ParserField.MediaSource.GDT.intValue() && StringDecoder.decode(new byte[]{}, 5).equals(key))
                        || (sourceType == ParserField.MediaSource.KS.intValue() && StringDecoder.decode(new byte[]{}, 189).equals(key))) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Runs on the caller's thread up to the request report. All network waiting and filtering
     * happens on a worker thread, so this method returns without waiting for a result.
     */
    @Override
    public void safelyRun() {
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, Decrypter.decrypt2(new byte[]{}, 221));
        // For example, a timeout of 0 becomes Long.MAX_VALUE, so listFuture.get below waits as
        // long as the request takes.
        if (mRequestTimeOut <= 0) {
            mRequestTimeOut = Long.MAX_VALUE;
        }
        int reqOrientation;
        // For type 2 the orientation comes from a stored FPSetting value, defaulting to 1. Every
        // other type uses the current request orientation from Utils.
        if (mAdType == 2) {
            reqOrientation = FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 44), 1);
        } else {
            reqOrientation = Utils.getRequestOrientation();
        }
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 17));
        // Reports the request before it is sent, with mReportAdType and the VIVO media source. The
        // last argument records only whether sdkTokens was supplied.
        ReportUtil.reportAdRequest(mReportAdType, mRequestId, mPositionId, mSourceAppend, reqOrientation,
                materialType, reqType, 0, renderType, -1, floorPrice, ParserField.MediaSource.VIVO.intValue(), null != sdkTokens);

        VADLog.d(StringDecoder.decode(new byte[]{}, 203), Decrypter.decrypt2(new byte[]{}, 201) + mRequestTimeOut);
        // The blocking Future.get below must not run on the calling thread, so the whole
        // request-and-filter sequence is moved to a worker thread.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Only positive install and update times are added. A zero or negative time leaves
                // its key absent rather than sending a non-positive value.
                final Map<String, String> installInfo = new HashMap<String, String>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    installInfo.put(StringDecoder.decode(new byte[]{}, 42), firstInstallTime + "");
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    installInfo.put(Decrypter.decrypt2(new byte[]{}, 97), lastUpdateTime + "");
                }
                // Submits the request to an executor and keeps the Future. The returned list is
                // read from that Future rather than from the listener.
                Future<?> listFuture = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(mPositionId, mSourceAppend, mAdType, materialType, renderType, adCount, 1,
                        sdkTokens, installInfo, new RequestTaskUtil.ADRequestListener() {
                    // Intentionally empty, because successful results are taken from
                    // listFuture.get below.
                    @Override
                    public void onGet(List<ADItemData> list) {

                    }

                    // A failure is logged and recorded under the splash link key. It is sent to
                    // the callback on the UI thread only if no error has been delivered yet, and a
                    // link report with no item is always sent.
                    @Override
                    public void onFail(int code, String msg) {
                        VOpenLog.d(Decrypter.decrypt2(new byte[]{}, 107), Decrypter.decrypt2(new byte[]{}, 154) + code + Decrypter.decrypt2(new byte[]{}, 176) + msg);
                        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, Decrypter.decrypt2(new byte[]{}, 185));
                        if (!isReport) {
                            isReport = true;
                            final AdError error = new AdError(code, msg, null, null);
                            error.setRequestId(mRequestId);
                            if (mCallback != null) {
                                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        mCallback.onAdError(error);
                                    }
                                });
                            }
                        }
                        reportLink(null, StringDecoder.decode(new byte[]{}, 43));
                    }

                }, -1, floorPrice, fingerprintId, wxAppId, browserVersion, wxAppSupportAPI ? 1 : 0));
                // Declared outside the try block so that the finally block and its UI runnable can
                // read them. token and showPriority end up holding the values of the last item
                // examined.
                final List<ADItemData> result = new ArrayList<ADItemData>();
                String token = null;
                int[] showPriority = null;
                try {
                    // Blocks until the request finishes or the timeout expires. A timeout or any
                    // failure jumps to the catch block with result still empty.
                    List<ADItemData> data = (List<ADItemData>) listFuture.get(mRequestTimeOut, TimeUnit.MILLISECONDS);
                    initMarkInfo(data);
                    // Default error code 40218, created before filtering. It is what the caller
                    // receives if the list is empty or every item is rejected, unless a server
                    // subCode overrides it below.
                    mAdError = new AdError(40218, Decrypter.decrypt2(new byte[]{}, 126), mRequestId, null, null);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, Decrypter.decrypt2(new byte[]{}, 67));
                    if (data != null && !data.isEmpty()) {
                        for (int i = 0; i < data.size(); i++) {
                            ADItemData itemData = data.get(i);
                            // Overwritten on every iteration, including for items later rejected.
                            // When nothing passes, the error carries the last item's token and
                            // priority.
                            token = itemData.getToken();
                            showPriority = itemData.getShowPriority();
                            int subCode = itemData.getSubCode();
                            // Any subCode other than 1 rejects the item. The converted code and
                            // message replace the default error, so the last failing item decides
                            // what the caller sees.
                            if (subCode != 1) {
                                VADLog.e(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 188) + subCode);
                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(subCode));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(subCode));
                                reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 4));
                                continue;
                            }
                            // Integration-bidding items skip all type and material checks. They
                            // need a non-empty load param and a source type matching one of the
                            // supplied sdkTokens.
                            if (itemData.isIntegrationBiddingAd()) {
                                if (itemData.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(itemData.getIntegrationBiddingInfo().getLoadParam())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{47, 78, 40, 77, 31, 106, 4, 106, 11, 105, 5, 96}, 124), Decrypter.decrypt2(new byte[]{}, 209));
                                    reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 194));
                                    continue;
                                }
                                if (!isContainsSourceType(itemData.getIntegrationBiddingInfo().getSourceType())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{56, 89, 63, 90, 8, 125, 19, 125, 28, 126, 18, 119}, 107), StringDecoder.decode(new byte[]{}, 210));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 184));
                                    continue;
                                }
                            } else {
                                // Non-bidding items must match getRealAdType(). For example, a
                                // request for type 10 accepts only items of type 2.
                                if (itemData.getAdType() != getRealAdType()) {
                                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 205));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 226));
                                    continue;
                                }
                                // Styles 2 and 12 need normal app info, appointment ads need app
                                // info and a normal deeplink, and style 1 needs a non-empty link
                                // URL.
                                if ((itemData.getAdStyle() == 2 || itemData.getAdStyle() == 12) && itemData.getNormalAppInfo() == null) {
                                    VADLog.e(Decrypter.decrypt2(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 0));
                                    reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 255));
                                    continue;
                                }
                                if (itemData.isAppointmentAd() && (itemData.getNormalAppInfo() == null || itemData.getNormalDeeplink() == null)) {
                                    VADLog.e(StringDecoder.decode(new byte[]{-47, -80, -42, -77, -31, -108, -6, -108, -11, -105, -5, -98}, 130), StringDecoder.decode(new byte[]{}, 254));
                                    reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 162));
                                    continue;
                                }
                                if (itemData.getAdStyle() == 1 && TextUtils.isEmpty(itemData.getLinkUrl())) {
                                    VADLog.e(StringDecoder.decode(new byte[]{67, 34, 68, 33, 115, 6, 104, 6, 103, 5, 105, 12}, 16), StringDecoder.decode(new byte[]{}, 101));
                                    reportLink(itemData, StringDecoder.decode(new byte[]{}, 126));
                                    continue;
                                }
                                // Style 8 is rejected only when all three targets are missing:
                                // normal deeplink, rpk deeplink and app info. Any one of them is
                                // enough to pass.
                                if (itemData.getAdStyle() == 8) {
                                    NormalDeeplink normalDeeplink = itemData.getNormalDeeplink();
                                    RpkDeeplink rpkDeeplink = itemData.getRpkDeeplink();
                                    if (normalDeeplink == null && rpkDeeplink == null && itemData.getNormalAppInfo() == null) {
                                        VADLog.e(Decrypter.decrypt2(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 201));
                                        reportLink(itemData, StringDecoder.decode(new byte[]{}, 144));
                                        continue;
                                    }
                                }
                                // Type 9 is checked per material type. Material 44 needs an
                                // interact URL, 7 needs a video URL and 45 needs both, while any
                                // other material passes this block.
                                if (9 == mAdType) {
                                    if (44 == itemData.getMaterialType() && (itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{-37, -70, -36, -71, -21, -98, -16, -98, -1, -99, -15, -108}, 136), StringDecoder.decode(new byte[]{}, 174));
                                        reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 85));
                                        continue;
                                    }
                                    if (7 == itemData.getMaterialType()) {
                                        if (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl())) {
                                            VADLog.e(StringDecoder.decode(new byte[]{113, 16, 118, 19, 65, 52, 90, 52, 85, 55, 91, 62}, 34), StringDecoder.decode(new byte[]{}, 206));
                                            reportLink(itemData, StringDecoder.decode(new byte[]{}, 76));
                                            continue;
                                        }
                                    } else if (45 == itemData.getMaterialType() && (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()) || itemData.getInteractInfo() == null || TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl()))) {
                                        VADLog.e(Decrypter.decrypt2(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 56));
                                        reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 120));
                                        continue;
                                    }
                                } else {
                                    // For types other than 9, an item needs either an ad material
                                    // or a video with a URL. When this request asked for
                                    // materialType 2, a video object is required in addition.
                                    if (itemData.getAdMaterial() == null && (itemData.getVideo() == null || TextUtils.isEmpty(itemData.getVideo().getVideoUrl()))) {
                                        VADLog.e(StringDecoder.decode(new byte[]{-32, -127, -25, -126, -48, -91, -53, -91, -60, -90, -54, -81}, 179), Decrypter.decrypt2(new byte[]{}, 193));
                                        reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 105));
                                        continue;
                                    }
                                    if (itemData.getVideo() == null && materialType == 2) {
                                        reportLink(itemData, Decrypter.decrypt2(new byte[]{}, 66));
                                        continue;
                                    }
                                }
                            }
                            // Reached only by items that passed every check that applies to them.
                            // Order is preserved, so result.get(0) is the first accepted item in
                            // server order.
                            result.add(itemData);
                        }
                        // With no accepted items, the pending error is given the last examined
                        // token and show priority for the caller.
                        if (result.size() == 0) {
                            mAdError.setToken(token);
                            mAdError.setShowPriority(showPriority);
                        } else {
                            // Only the first accepted item configures the install toast and has
                            // its interact URL inspected.
                            ADItemData adItemData = result.get(0);
                            if (adItemData != null) {
                                setShowToast(adItemData);
                            }
                            // Sets isZkUrl to true only when one decoded query parameter of the
                            // interact URL equals a second decoded value. A missing parameter
                            // leaves it false.
                            if (adItemData.getInteractInfo() != null && !TextUtils.isEmpty(adItemData.getInteractInfo().getInteractUrl())) {
                                String zkInfo = Uri.parse(adItemData.getInteractInfo().getInteractUrl()).
                                        getQueryParameter(Decrypter.decrypt2(new byte[]{}, 231));
                                adItemData.getInteractInfo().isZkUrl = TextUtils.equals(zkInfo, StringDecoder.decode(new byte[]{}, 230));
                            }
                        }
                    } else {
                        // A null or empty list is link-reported with no item. The 40218 error set
                        // above is then delivered by the finally block.
                        reportLink(null, Decrypter.decrypt2(new byte[]{}, 20));
                    }
                } catch (Exception e) {
                    // Catches timeout, interruption and execution failures, as well as a failure
                    // in the filtering code. Any items already collected in result are kept.
                    VADLog.e(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 101), e);
                    // Replaces any earlier error with 40213 and keeps the token and priority
                    // gathered before the failure.
                    mAdError = new AdError(40213, Decrypter.decrypt2(new byte[]{}, 17), mRequestId, token, showPriority);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 30));
                    reportLink(null, Decrypter.decrypt2(new byte[]{}, 106));
                } finally {
                    // Runs on every path, so the caller always gets a result unless an error was
                    // already reported. Nothing is posted when no callback was set.
                    if (mCallback != null) {
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // A non-empty result always wins, even if onFail already reported
                                // an error. Otherwise mAdError is delivered only when isReport is
                                // still false, which avoids a second onAdError after onFail.
                                if (result.size() > 0) {
                                    mCallback.onAdSuccess(result);
                                } else {
                                    if (mAdError != null && !isReport) {
                                        isReport = true;
                                        mCallback.onAdError(mAdError);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends one link-load report for a single item or, when itemData is null, for the whole
     * response. A null item sends an empty style and an empty material id.
     */
    private void reportLink(ADItemData itemData, String access) {
        String adStyle = itemData == null ? "" : String.valueOf(itemData.getAdStyle());
        // The status is "1" only when the item has a normal deeplink whose status is 1. Every
        // other case, including a null item, sends "0".
        String status = String.valueOf(0);
        if (itemData != null) {
            Deeplink deeplink = itemData.getNormalDeeplink();
            if (deeplink != null) {
                if (1 == deeplink.getStatus()) {
                    status = String.valueOf(1);
                }
            }
        }
        String materialId = itemData != null ? itemData.getAdId() : "";
        // The arguments after access are the render type, a fixed "0" and the requested mAdType.
        // Every report from this task therefore shares the same position and request id.
        LinkReportUtil.reportLinkLoadResponse(mPositionId, pkgName, adStyle, status,
                mRequestId, materialId, access, String.valueOf(renderType),
                String.valueOf(0), String.valueOf(mAdType));
    }

    /**
     * Applies the reminder settings of the first accepted item to the shared InstallToastHelper. A
     * null AdConfig leaves the helper unchanged.
     */
    private void setShowToast(ADItemData adItemData) {
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            // A value of 0 hides the toast and removes the receiver. Any other value shows it,
            // adds the receiver and sets the interval.
            if (adConfig.getShowActiveReminder() == 0) {
                InstallToastHelper.from().setShow(false);
                InstallToastHelper.from().removeReceiver();
            } else {
                InstallToastHelper.from().setShow(true);
                InstallToastHelper.from().addReceiver();
                // The configured interval is multiplied by 1000 before it is stored, so 30 becomes
                // 30000.
                InstallToastHelper.from().setIntervalTime(adConfig.getActiveReminderInterval() * 1000);
            }
        }
    }
}
