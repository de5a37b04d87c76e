/*
 * Ad-level events start from adParams (event, id, token, adStyle, sourceAppend) and go out through
 * send, which also tags the ReportData with the ad's request and placement ids. Channel, group and
 * request events have no single ad; they build their own parameters and go through sendUnion,
 * which takes the ids directly. Every value becomes text through String.valueOf, so a null
 * argument is sent as the text null instead of being left out. Parameters are put in order into a
 * HashMap, so a later put with the same key replaces an earlier one.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.Analysis;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件的上报：每个事件带上广告与请求的信息，交给 {@link ReportManager} 发送（发不出去的存库重试）
 */
public class ReportUtil {

    /** 激励视频的一个事件：广告类型与来源，及成对给出的其他参数 */
    private static void reportVideoEvent(String event, ADItemData adItemData, String sourceAppend, String adType,
                                         String mediaSource, Object... keyValues) {
        // A null ad drops the event entirely, so none of the video reporters built on this sends
        // anything without an ad.
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = adParams(event, adItemData, sourceAppend);
        // These are put after adParams, so both keys are always present, holding the text null
        // when not given.
        params.put("adType", String.valueOf(adType));
        params.put("mediaSource", String.valueOf(mediaSource));
        // keyValues is read as key, value pairs; the i + 1 bound drops a trailing key with no
        // value, so five arguments send two pairs. A pair whose key matches a base key replaces
        // it.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        send(params, event, adItemData, sourceAppend);
    }

    /** 动态模板的激励视频展示了 */
    public static void dynamicReportAdShow(ADItemData adItemData, String sourceAppend, String adType, String mediaSource,
                                           int interfaceVersion, String buttonUrl) {
        // Sent as adShow, the same event name as reportAdShow; only the interfaceVersion and
        // buttonUrl keys tell it apart.
        reportVideoEvent("adShow", adItemData, sourceAppend, adType, mediaSource,
                "interfaceVersion", interfaceVersion, "buttonUrl", buttonUrl);
    }

    /** 激励视频展示了：按钮（图标）的状态 */
    public static void reportAdShow(ADItemData adItemData, int iconStatus, String sourceAppend, String adType,
                                    String mediaSource, int interfaceVersion, int renderType) {
        reportVideoEvent("adShow", adItemData, sourceAppend, adType, mediaSource, "iconStatus", iconStatus,
                "interfaceVersion", interfaceVersion, "renderType", renderType);
    }

    /** 视频的第一帧出来了：从准备到第一帧的毫秒数 */
    public static void reportVideoFirstFrame(ADItemData adItemData, String sourceAppend, String adType,
                                             String mediaSource, long duration, String videoUrl) {
        reportVideoEvent("videoFirstFrame", adItemData, sourceAppend, adType, mediaSource, "duration", duration,
                "videoUrl", videoUrl);
    }

    /**
     * Only the base fields plus adType and mediaSource; no timing or position is attached.
     */
    public static void reportVideoStartPlay(ADItemData adItemData, String sourceAppend, String adType, String mediaSource) {
        reportVideoEvent("videoStartPlay", adItemData, sourceAppend, adType, mediaSource);
    }

    /** 视频放不了：reason 1 播放出错 */
    public static void reportAdShowFailed(ADItemData adItemData, int reason, String sourceAppend, String adType) {
        // mediaSource is passed as null, so that parameter is sent as the text null.
        reportVideoEvent("adShowFailed", adItemData, sourceAppend, adType, null, "reason", reason);
    }

    /** 视频放到哪了：位置与时长（毫秒），playType 1 播完 */
    public static void reportVideoPlay(ADItemData adItemData, int position, int duration, int playType,
                                       String sourceAppend, String adType) {
        reportVideoEvent("videoPlay", adItemData, sourceAppend, adType, null, "position", position,
                "duration", duration, "playType", playType);
    }

    /** 落地页（结束卡片、网页）展示了 */
    public static void reportLandingPage(ADItemData adItemData, String page, String sourceAppend, String url) {
        // Neither adType nor mediaSource is given, so both are sent as null text, next to page and
        // url.
        reportVideoEvent("landingPage", adItemData, sourceAppend, null, null, "page", page, "url", url);
    }

    /** 广告关闭了：关闭的方式、关闭的原因与场景 */
    public static void reportAdClosed(ADItemData adItemData, String sourceAppend, String adType, int x, int y, int type,
                                      String closeType, int scene, String extra) {
        // The int type is sent under closeType and the closeType string under closeReason; extra
        // goes out as plain text.
        reportVideoEvent("adClosed", adItemData, sourceAppend, adType, null, "x", x, "y", y, "closeType", type,
                "closeReason", closeType, "scene", scene, "extra", extra);
    }

    /** 播放页走了 */
    public static void reportVideoRemove(ADItemData adItemData, String sourceAppend) {
        reportVideoEvent("videoRemove", adItemData, sourceAppend, null, null);
    }

    /** 动态模板的点击：点在模板的哪个控件（clickArea、subPos）、点击的类型与地址 */
    public static void reportDynamicVideoAdClick(ADItemData adItemData, Analysis analysis, String clickArea,
                                                 String mediaSource, String subPos, int clickType, String clickUrl) {
        // Without analysis nothing is sent, since every click field, including sourceAppend and
        // adType, comes from it.
        if (analysis != null) {
            reportVideoEvent("adClick", adItemData, analysis.sourceAppend, analysis.adType, mediaSource,
                    "x", analysis.x, "y", analysis.y, "rawX", analysis.rawX, "rawY", analysis.rawY,
                    "clickResponse", analysis.clickResponse, "triggerAction", analysis.triggerAction,
                    "clickArea", clickArea, "subPos", subPos, "clickType", clickType, "clickUrl", clickUrl);
        }
    }

    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis, String mediaSource) {
        // Shortest form: not a five-element click, an empty click area, clickType -999 and no
        // extra map.
        reportVideoAdClick(adItemData, iconStatus, analysis, mediaSource, false, "");
    }

    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis, String mediaSource,
                                          boolean fiveElement, String btnText) {
        // btnText is passed on as the clickArea argument, and clickType defaults to -999.
        reportVideoAdClick(adItemData, iconStatus, analysis, mediaSource, fiveElement, btnText, -999);
    }

    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis, String mediaSource,
                                          boolean fiveElement, String clickArea, int clickType) {
        // Passes a null extra, which the full version sends as empty text.
        reportVideoAdClick(adItemData, iconStatus, analysis, mediaSource, fiveElement, clickArea, clickType, null);
    }

    /** 激励视频的点击：按钮的状态、是否点在五要素上、点的区域与类型，及另带的参数 */
    public static void reportVideoAdClick(ADItemData adItemData, int iconStatus, Analysis analysis, String mediaSource,
                                          boolean fiveElement, String clickArea, int clickType,
                                          Map<String, String> extra) {
        // Analysis is checked here because its fields are read below; a null ad is still dropped
        // later in reportVideoEvent.
        if (analysis == null) {
            return;
        }
        // A non-null extra is wrapped in a JSONObject and sent as its JSON text; scene and
        // btnClickArea come from analysis; fiveElement becomes 1 or 0.
        reportVideoEvent("adClick", adItemData, analysis.sourceAppend, analysis.adType, mediaSource,
                "iconStatus", iconStatus, "x", analysis.x, "y", analysis.y, "rawX", analysis.rawX,
                "rawY", analysis.rawY, "scene", analysis.scene, "btnClickArea", analysis.btnClickArea,
                "clickResponse", analysis.clickResponse, "triggerAction", analysis.triggerAction,
                "fiveElementClick", fiveElement ? 1 : 0, "clickArea", clickArea, "clickType", clickType,
                "extra", extra == null ? "" : new org.json.JSONObject(extra));
    }

    /** 互动（中控）素材渲染的结果：result 1 成功，失败时带错误码 */
    public static void reportZkRender(ADItemData adItemData, String event, String token, String reason, int result,
                                      int errorCode) {
        // No sourceAppend, adType or mediaSource is given, so all three go as null text. The event
        // argument is sent under step, while the event name stays zkRender.
        reportVideoEvent("zkRender", adItemData, null, null, null, "step", event, "zkToken", token,
                "reason", reason, "result", result, "errorCode", errorCode);
    }

    /** 激励视频的横幅或挽留弹窗展示了：type 1 挽留弹窗，styleType 弹窗的样式 */
    public static void reportRewardBannerOrRetainPopupShow(int type, int styleType, ADItemData adItemData,
                                                           String sourceAppend, String adType, String mediaSource,
                                                           int interfaceVersion) {
        // The banner and the retain popup share the rewardPopupShow event; type tells them apart.
        reportVideoEvent("rewardPopupShow", adItemData, sourceAppend, adType, mediaSource, "type", type,
                "styleType", styleType, "interfaceVersion", interfaceVersion);
    }

    /** 网页里开始下载：auto 1 没有用户点击的下载 */
    public static void reportWebViewDownload(ADItemData adItemData, String sourceAppend, int auto) {
        reportVideoEvent("webViewDownload", adItemData, sourceAppend, null, null, "auto", auto);
    }

    /** 拉起 deeplink 的结果：status 0 成功，1 失败（错误码与原因） */
    public static void reportAdDeepLink(ADItemData adItemData, int status, int errorCode, String reason,
                                        String sourceAppend, int scene, int clickArea, String adType) {
        // Uses the deepLink event with adType but no mediaSource; status, errorCode and reason go
        // out exactly as passed.
        reportVideoEvent("deepLink", adItemData, sourceAppend, adType, null, "status", status,
                "errorCode", errorCode, "reason", reason, "scene", scene, "clickArea", clickArea);
    }

    /** 互动网页上报的事件 */
    public static void reportJSEvent(ADItemData adItemData, String type, String data) {
        // type and data are forwarded unchanged as text, with no sourceAppend, adType or
        // mediaSource.
        reportVideoEvent("jsEvent", adItemData, null, null, null, "type", type, "data", data);
    }
    /** 上报服务器的地址：上报服务器不在这个构建里，没有地址 */
    private static final String REPORT_URL = "";

    /**
     * Base parameters for ad events. With a null ad only event and sourceAppend are set, and a
     * null sourceAppend becomes the text null.
     */
    private static Map<String, String> adParams(String event, ADItemData adItemData, String sourceAppend) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        if (adItemData != null) {
            params.put("id", String.valueOf(adItemData.getAdId()));
            params.put("token", String.valueOf(adItemData.getToken()));
            params.put("adStyle", String.valueOf(adItemData.getAdStyle()));
        }
        params.put("sourceAppend", String.valueOf(sourceAppend));
        return params;
    }

    private static void send(Map<String, String> params, String cfrom, ADItemData adItemData, String sourceAppend) {
        // cfrom is the label given to ReportData, which can differ from the event parameter, as in
        // reportSplashAdLink.
        ReportData data = new ReportData(ReportData.buildUrl(REPORT_URL, params), cfrom);
        if (adItemData != null) {
            // Request and placement ids come from the ad, so a null ad sends the event without
            // them.
            data.setReqID(adItemData.getRequestID());
            data.setPosID(adItemData.getPositionId());
        }
        data.setSourceAppend(sourceAppend);
        ReportManager.getInstance().sendRequest(data);
    }

    /** 打开下载类广告应用的隐私政策、权限或介绍 */
    public static void reportPrivacyPolicyDialogClick(ADItemData adItemData, String sourceAppend) {
        // There is no null check: a null ad still sends this event, carrying only event and
        // sourceAppend.
        send(adParams("privacyPolicyDialogClick", adItemData, sourceAppend), "privacyPolicyDialogClick", adItemData, sourceAppend);
    }

    /** 开屏广告的链路：各阶段的时间，及开屏的超时 */
    public static void reportSplashAdLink(String event, String links, int fetchTimeout, ADItemData adItemData) {
        // event is the caller's step name, while the ReportData label is always splashAdLink. No
        // sourceAppend is given, so it is sent as null text and not tagged.
        Map<String, String> params = adParams(event, adItemData, null);
        params.put("links", String.valueOf(links));
        params.put("fetchTimeout", String.valueOf(fetchTimeout));
        send(params, "splashAdLink", adItemData, null);
    }

    /** 一次广告请求：广告类型、请求与广告位、方向、物料与渲染方式、底价、广告来源、是否带第三方 token */
    public static void reportAdRequest(String reportAdType, String reqId, String positionId, String sourceAppend,
                                       int orientation, int materialType, int reqType, int cache, int renderType,
                                       int renderStyle, int floorPrice, int mediaSource, boolean hasSdkTokens) {
        // Built directly: there is no ad yet, and unlike sendUnion this also tags sourceAppend on
        // the ReportData.
        Map<String, String> params = new HashMap<>();
        params.put("event", "adRequest");
        params.put("adType", String.valueOf(reportAdType));
        params.put("orientation", String.valueOf(orientation));
        params.put("materialType", String.valueOf(materialType));
        params.put("reqType", String.valueOf(reqType));
        params.put("cache", String.valueOf(cache));
        params.put("renderType", String.valueOf(renderType));
        params.put("renderStyle", String.valueOf(renderStyle));
        params.put("floorPrice", String.valueOf(floorPrice));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("sdkTokens", hasSdkTokens ? "1" : "0");
        ReportData data = new ReportData(ReportData.buildUrl(REPORT_URL, params), "adRequest");
        data.setReqID(reqId);
        data.setPosID(positionId);
        data.setSourceAppend(sourceAppend);
        ReportManager.getInstance().sendRequest(data);
    }

    private static void reportDownload(String event, ADItemData adItemData, String taskId, Map<String, String> extra) {
        // Download events pass no sourceAppend, so it is sent as the text null. A missing taskId
        // likewise becomes null text, as in both install events.
        Map<String, String> params = adParams(event, adItemData, null);
        params.put("taskId", String.valueOf(taskId));
        if (extra != null) {
            // extra is merged last and replaces any base key with the same name.
            params.putAll(extra);
        }
        send(params, event, adItemData, null);
    }

    /** 广告应用开始下载：点击区域、是否弹窗下载 */
    public static void reportStartDownload(ADItemData adItemData, int clickArea, int popup, String taskId) {
        Map<String, String> extra = new HashMap<>();
        extra.put("clickArea", String.valueOf(clickArea));
        extra.put("popup", String.valueOf(popup));
        reportDownload("startDownload", adItemData, taskId, extra);
    }

    /**
     * Pause carries no extras, so only the base fields and taskId are sent.
     */
    public static void reportPauseDownload(ADItemData adItemData, String taskId) {
        reportDownload("pauseDownload", adItemData, taskId, null);
    }

    /**
     * Resume records where it was triggered but has no popup flag, unlike the start event.
     */
    public static void reportResumeDownload(ADItemData adItemData, int clickArea, String taskId) {
        Map<String, String> extra = new HashMap<>();
        extra.put("clickArea", String.valueOf(clickArea));
        reportDownload("resumeDownload", adItemData, taskId, extra);
    }

    /** 下载结束：status 1 成功，0 失败（errorCode 为错误码） */
    public static void reportCompleteDownload(ADItemData adItemData, int status, int errorCode, String taskId) {
        Map<String, String> extra = new HashMap<>();
        extra.put("status", String.valueOf(status));
        extra.put("errorCode", String.valueOf(errorCode));
        reportDownload("completeDownload", adItemData, taskId, extra);
    }

    public static void reportStartInstall(ADItemData adItemData) {
        // Install start has no task id, so taskId is sent as the text null.
        reportDownload("startInstall", adItemData, null, null);
    }

    /** 安装结束：result 1 装好，0 没装 */
    public static void reportCompleteInstall(ADItemData adItemData, int result) {
        Map<String, String> extra = new HashMap<>();
        extra.put("result", String.valueOf(result));
        reportDownload("completeInstall", adItemData, null, extra);
    }

    /**
     * For events with no single ad: the ids are set directly, and no sourceAppend is tagged on the
     * ReportData, even when params hold one.
     */
    private static void sendUnion(Map<String, String> params, String event, String reqId, String posId) {
        ReportData data = new ReportData(ReportData.buildUrl(REPORT_URL, params), event);
        data.setReqID(reqId);
        data.setPosID(posId);
        ReportManager.getInstance().sendRequest(data);
    }

    /** 聚合请求：请求了哪些渠道（sources） */
    public static void reportMoreRequest(String adType, String sources, String reqId, String posId) {
        // Defaults to reqType 0 and not bidding.
        reportMoreRequest(adType, sources, reqId, posId, 0, false);
    }

    /**
     * reqId and posId tag the ReportData instead of appearing among the parameters.
     */
    public static void reportMoreRequest(String adType, String sources, String reqId, String posId, int reqType,
                                         boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "moreRequest");
        params.put("adType", String.valueOf(adType));
        params.put("sources", String.valueOf(sources));
        params.put("reqType", String.valueOf(reqType));
        // The bidding flag is sent as 1 or 0, like every bidding flag in this class.
        params.put("bidding", isBidding ? "1" : "0");
        sendUnion(params, "moreRequest", reqId, posId);
    }

    /** 聚合结果：各渠道结果，按优先级选出的渠道与实际展示的渠道 */
    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId,
                                          String token, String posId, String reqId, String linkErrCode,
                                          boolean isBidding) {
        // acWinSdk is an int while winSdk is text; a null linkErrCode is sent as null text.
        Map<String, String> params = new HashMap<>();
        params.put("event", "moreResponse");
        params.put("adType", String.valueOf(adType));
        params.put("result", String.valueOf(result));
        params.put("winSdk", String.valueOf(winSdk));
        params.put("acWinSdk", String.valueOf(acWinSdk));
        // adId goes under id, the same key adParams uses for ad events.
        params.put("id", String.valueOf(adId));
        params.put("token", String.valueOf(token));
        params.put("linkErrCode", String.valueOf(linkErrCode));
        params.put("bidding", isBidding ? "1" : "0");
        sendUnion(params, "moreResponse", reqId, posId);
    }

    /** 聚合结果，带实际展示的渠道给的广告条数与媒体要的条数（原生广告） */
    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId,
                                          String token, String posId, String reqId, String linkErrCode,
                                          int acAdCount, int adCount, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "moreResponse");
        params.put("adType", String.valueOf(adType));
        params.put("result", String.valueOf(result));
        params.put("winSdk", String.valueOf(winSdk));
        params.put("acWinSdk", String.valueOf(acWinSdk));
        params.put("id", String.valueOf(adId));
        params.put("token", String.valueOf(token));
        params.put("linkErrCode", String.valueOf(linkErrCode));
        // Only this overload adds acAdCount and adCount; the event name stays moreResponse.
        params.put("acAdCount", String.valueOf(acAdCount));
        params.put("adCount", String.valueOf(adCount));
        params.put("bidding", isBidding ? "1" : "0");
        sendUnion(params, "moreResponse", reqId, posId);
    }

    /** 向一个渠道（mediaSource）请求广告 */
    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int materialType,
                                            int renderType, int mediaSource, int reqType, boolean isBidding) {
        // Defaults cache to 0.
        reportThirdAdRequest(posId, reqId, adType, adCount, materialType, renderType, mediaSource, reqType, 0,
                isBidding);
    }

    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int materialType,
                                            int renderType, int mediaSource, int reqType, int cache,
                                            boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdAdRequest");
        params.put("adType", String.valueOf(adType));
        params.put("adCount", String.valueOf(adCount));
        params.put("materialType", String.valueOf(materialType));
        params.put("renderType", String.valueOf(renderType));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("reqType", String.valueOf(reqType));
        params.put("cache", String.valueOf(cache));
        params.put("bidding", isBidding ? "1" : "0");
        // reqId and posId travel on the ReportData, not in params.
        sendUnion(params, "thirdAdRequest", reqId, posId);
    }

    /** 一个渠道的结果：status 1 成功，2 失败（错误码与信息） */
    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int adCount,
                                             int materialType, int status, int errCode, String errMsg,
                                             int mediaSource, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdAdResponse");
        params.put("adType", String.valueOf(adType));
        params.put("token", String.valueOf(token));
        params.put("adCount", String.valueOf(adCount));
        params.put("materialType", String.valueOf(materialType));
        params.put("status", String.valueOf(status));
        params.put("errCode", String.valueOf(errCode));
        params.put("errMsg", String.valueOf(errMsg));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("bidding", isBidding ? "1" : "0");
        sendUnion(params, "thirdAdResponse", reqId, posId);
    }

    /** 一个渠道的广告展示了：从广告就绪到展示的时间 */
    public static void reportThirdAdShow(String adType, String mediaSource, String token, String reqId, String puuid,
                                         long showDuration, int materialType, boolean isBidding) {
        // showDuration is sent as the caller computed it; unlike the group show, it is not derived
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdAdShow");
        params.put("adType", String.valueOf(adType));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("token", String.valueOf(token));
        params.put("showDuration", String.valueOf(showDuration));
        params.put("materialType", String.valueOf(materialType));
        params.put("bidding", isBidding ? "1" : "0");
        // puuid fills the ReportData's placement id.
        sendUnion(params, "thirdAdShow", reqId, puuid);
    }

    /** 一个渠道的广告点击了 */
    public static void reportThirdAdClick(String adType, String mediaSource, String token, String reqId, String puuid,
                                          int materialType, boolean isAuto, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdAdClick");
        params.put("adType", String.valueOf(adType));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("token", String.valueOf(token));
        params.put("materialType", String.valueOf(materialType));
        params.put("auto", isAuto ? "1" : "0");
        params.put("bidding", isBidding ? "1" : "0");
        sendUnion(params, "thirdAdClick", reqId, puuid);
    }

    /** 一个渠道的激励视频开始播放 */
    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId, String puuid,
                                             boolean isBidding) {
        // Passes -1 as the material type.
        reportThirdVideoStart(adType, mediaSource, token, reqId, puuid, -1, isBidding);
    }

    /** 激励视频的预加载：预加载用的时间与视频源的时长、大小 */
    public static void reportVideoPreload(ADItemData adItemData, String adType, String token, String posId, String reqId,
                                          long loadTime, long sourceTime, long sourceLength) {
        // Sent through sendUnion, so the ad supplies only adId; the request and placement ids come
        // from the explicit arguments.
        Map<String, String> params = new HashMap<>();
        params.put("event", "videoPreload");
        params.put("adType", String.valueOf(adType));
        // A null ad sends an empty adId rather than the text null.
        params.put("adId", adItemData == null ? "" : String.valueOf(adItemData.getAdId()));
        params.put("token", String.valueOf(token));
        params.put("loadTime", String.valueOf(loadTime));
        params.put("sourceTime", String.valueOf(sourceTime));
        params.put("sourceLength", String.valueOf(sourceLength));
        sendUnion(params, "videoPreload", reqId, posId);
    }

    /** 广告展示了：广告在屏幕上的位置 */
    public static void reportAdShow(ADItemData adItemData, int left, int top, int right, int bottom, String adType,
                                    String sourceAppend, int renderType) {
        if (adItemData == null) {
            return;
        }
        // The ad's mark info is flagged as show-reported before the event is built, so the flag is
        // set even while delivery is still pending.
        adItemData.getADMarkInfo().setReportShow(true);
        Map<String, String> params = adParams("adShow", adItemData, sourceAppend);
        params.put("adType", String.valueOf(adType));
        // area is the four edges joined by commas, for example 0,120,1080,720.
        params.put("area", left + "," + top + "," + right + "," + bottom);
        params.put("renderType", String.valueOf(renderType));
        send(params, "adShow", adItemData, sourceAppend);
    }

    /** 广告点击了：点击的位置、区域与点击的结果 */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis) {
        if (adItemData == null || analysis == null) {
            return;
        }
        // Both ad and analysis are required; the click fields, sourceAppend and adType all come
        // from analysis.
        Map<String, String> params = adParams("adClick", adItemData, analysis.sourceAppend);
        params.put("adType", String.valueOf(analysis.adType));
        params.put("x", String.valueOf(analysis.x));
        params.put("y", String.valueOf(analysis.y));
        params.put("rawX", String.valueOf(analysis.rawX));
        params.put("rawY", String.valueOf(analysis.rawY));
        params.put("area", String.valueOf(analysis.area));
        // btnClick becomes 1 or 0. This variant sends area and has no five-element or slide flags.
        params.put("btnClick", analysis.btnClick ? "1" : "0");
        params.put("clickResponse", String.valueOf(analysis.clickResponse));
        params.put("triggerAction", String.valueOf(analysis.triggerAction));
        params.put("renderType", String.valueOf(analysis.renderType));
        send(params, "adClick", adItemData, analysis.sourceAppend);
    }

    /** 广告关闭了：关闭的方式（type） */
    public static void reportAdClosed(ADItemData adItemData, String sourceAppend, String adType, int x, int y, int type) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = adParams("adClosed", adItemData, sourceAppend);
        params.put("adType", String.valueOf(adType));
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("closeType", String.valueOf(type));
        send(params, "adClosed", adItemData, sourceAppend);
    }

    /** 广告的事件（加载、展示、点击……）给第三方监测：点击的位置（-999 为没有）与广告的位置 */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX, int rawY,
                                               int x, int y, int left, int top, int right, int bottom,
                                               String sourceAppend, Constants.TriggerAction triggerAction) {
        // Delegates with no extra parameters.
        reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, left, top, right, bottom, sourceAppend,
                triggerAction, null);
    }

    /** 一组广告（退出浮层）到了：各广告的id与 token，请求的渠道、类型与样式 */
    public static void reportAdRequest(java.util.List<ADItemData> ads, int result, int errorCode, int mediaSource,
                                       String reqId, String posId, String sourceAppend, String adType,
                                       int materialType, int renderType, int adCount) {
        // Reported as adGroupResponse. sourceAppend appears only as a parameter, because sendUnion
        // does not tag it on the ReportData.
        Map<String, String> params = new HashMap<>();
        params.put("event", "adGroupResponse");
        params.put("result", String.valueOf(result));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("adType", String.valueOf(adType));
        params.put("materialType", String.valueOf(materialType));
        params.put("renderType", String.valueOf(renderType));
        params.put("adCount", String.valueOf(adCount));
        params.put("sourceAppend", String.valueOf(sourceAppend));
        StringBuilder ids = new StringBuilder();
        if (ads != null) {
            for (ADItemData ad : ads) {
                if (ad != null) {
                    // Null ads are skipped, and ids are comma-joined without a leading comma: ids
                    // 11, null, 13 give 11,13.
                    ids.append(ids.length() > 0 ? "," : "").append(ad.getAdId());
                }
            }
        }
        params.put("ids", ids.toString());
        sendUnion(params, "adGroupResponse", reqId, posId);
    }

    /** 一组广告的物料加载完：各广告的id与物料是否加载好，结果 1 成功 0 失败 */
    public static void reportMaterialRequest(String adType, java.util.List<com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo> items,
                                             int result) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "materialRequest");
        params.put("adType", String.valueOf(adType));
        params.put("result", String.valueOf(result));
        StringBuilder materials = new StringBuilder();
        String reqId = null;
        String posId = null;
        if (items != null) {
            for (com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo item : items) {
                if (item != null && item.getAdItemData() != null) {
                    // Each entry is id:flag, for example 11:1,13:0 when the second item's material
                    // failed.
                    materials.append(materials.length() > 0 ? "," : "").append(item.getAdItemData().getAdId())
                            .append(':').append(item.isMaterialSuccess() ? 1 : 0);
                    // Each valid item overwrites reqId and posId, so the event carries the last
                    // item's ids; with no valid item both stay null.
                    reqId = item.getAdItemData().getRequestID();
                    posId = item.getAdItemData().getPositionId();
                }
            }
        }
        params.put("materials", materials.toString());
        sendUnion(params, "materialRequest", reqId, posId);
    }

    /** 广告的事件给第三方监测，没有点击与位置 */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, String sourceAppend) {
        // -999 fills every click and area slot, giving click -999,-999,-999,-999; no trigger
        // action is sent.
        reportAdThirdPartyEvent(adItemData, eventType, -999, -999, -999, -999, -999, -999, -999, -999, sourceAppend, null);
    }

    /** 一组广告（退出浮层）关了：关闭的方式（type） */
    public static void reportAdClosed(java.util.List<ADItemData> ads, String adType, int type, int renderType, int renderStyle) {
        if (ads == null) {
            return;
        }
        // One adClosed event per non-null ad, each with empty sourceAppend; a null list sends
        // nothing.
        for (ADItemData ad : ads) {
            if (ad != null) {
                Map<String, String> params = adParams("adClosed", ad, "");
                params.put("adType", String.valueOf(adType));
                params.put("closeType", String.valueOf(type));
                params.put("renderType", String.valueOf(renderType));
                params.put("renderStyle", String.valueOf(renderStyle));
                send(params, "adClosed", ad, "");
            }
        }
    }

    /** 一组广告（退出浮层）展示了：msg 为各广告的id、token 与位置（JSON），从就绪到展示的时间 */
    public static void reportAdShow(String msg, String adType, int result, int mediaSource, int renderType,
                                    int renderStyle, long readyTime) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "adGroupShow");
        params.put("msg", String.valueOf(msg));
        params.put("adType", String.valueOf(adType));
        params.put("result", String.valueOf(result));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("renderType", String.valueOf(renderType));
        params.put("renderStyle", String.valueOf(renderStyle));
        // readyTime must be a System.currentTimeMillis value: ready at 5000 and now 6200 gives
        // 1200. A readyTime of 0 or less sends 0.
        params.put("showDuration", String.valueOf(readyTime > 0 ? System.currentTimeMillis() - readyTime : 0));
        // Group shows are sent with no request or placement id.
        sendUnion(params, "adGroupShow", null, null);
    }

    /** 广告服务器给了广告：各广告的id与 token */
    public static void reportAdResponse(String adType, String reqId, String posId, java.util.List<ADItemData> ads) {
        StringBuilder ids = new StringBuilder();
        // ads must be non-null. Null entries are skipped in ids but still counted by size, so [5,
        // null] gives ids 5 and count 2.
        for (ADItemData ad : ads) {
            if (ad != null) {
                ids.append(ids.length() > 0 ? "," : "").append(ad.getAdId());
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("event", "adResponse");
        params.put("adType", String.valueOf(adType));
        params.put("ids", ids.toString());
        params.put("count", String.valueOf(ads.size()));
        sendUnion(params, "adResponse", reqId, posId);
    }

    /** 广告展示结束：互动按钮摇动的最大角度、速度与滑动（擦除）的最大距离 */
    public static void reportAdOver(ADItemData adItemData, String sourceAppend, double angle, double speed, double distance) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = adParams("adOver", adItemData, sourceAppend);
        // The doubles are sent in Java's default text form, such as 12.5.
        params.put("angle", String.valueOf(angle));
        params.put("speed", String.valueOf(speed));
        params.put("distance", String.valueOf(distance));
        send(params, "adOver", adItemData, sourceAppend);
    }

    /** 轻组件页面加载出错：type 为出错的种类（1 页面加载失败） */
    public static void reportLightComponentsError(ADItemData adItemData, String sourceAppend, int type) {
        // There is no null check: a null ad still sends the event with its type.
        Map<String, String> params = adParams("lightComponentsError", adItemData, sourceAppend);
        params.put("type", String.valueOf(type));
        send(params, "lightComponentsError", adItemData, sourceAppend);
    }

    /**
     * 原生模板广告的点击：除点击本身外，还报是否点在五要素上、是否滑动触发、动态模板的点击区域与素材类型；
     * shakeData 为摇一摇的数据，没有时 null
     */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData, boolean fiveElementClick,
                                     boolean slideClick, int dynamicClickArea, int dynamicMaterialType) {
        if (adItemData == null || analysis == null) {
            return;
        }
        Map<String, String> params = adParams("adClick", adItemData, analysis.sourceAppend);
        params.put("adType", String.valueOf(analysis.adType));
        params.put("x", String.valueOf(analysis.x));
        params.put("y", String.valueOf(analysis.y));
        params.put("rawX", String.valueOf(analysis.rawX));
        params.put("rawY", String.valueOf(analysis.rawY));
        params.put("btnClick", analysis.btnClick ? "1" : "0");
        params.put("clickResponse", String.valueOf(analysis.clickResponse));
        params.put("triggerAction", String.valueOf(analysis.triggerAction));
        params.put("renderType", String.valueOf(analysis.renderType));
        // The shake key is added only when shake data exists.
        if (shakeData != null) {
            params.put("shake", shakeParam(shakeData));
        }
        // The five-element and slide flags are always present, as 1 or 0.
        params.put("fiveElementClick", fiveElementClick ? "1" : "0");
        params.put("slideClick", slideClick ? "1" : "0");
        params.put("dynamicClickArea", String.valueOf(dynamicClickArea));
        params.put("dynamicMaterialType", String.valueOf(dynamicMaterialType));
        send(params, "adClick", adItemData, analysis.sourceAppend);
    }

    /** 广告容器出错：type 1 曝光时广告露出的面积不够 */
    public static void reportContainerError(ADItemData adItemData, int type, String sourceAppend) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = adParams("containerError", adItemData, sourceAppend);
        params.put("type", String.valueOf(type));
        send(params, "containerError", adItemData, sourceAppend);
    }

    /** 竞价结果：result 1 胜出，price 媒体回传的价格，reason 竞败原因 */
    public static void reportBiddingResult(ADItemData adItemData, String adType, int result, int price, int reason,
                                           String sourceAppend) {
        if (adItemData == null) {
            return;
        }
        Map<String, String> params = adParams("biddingResult", adItemData, sourceAppend);
        params.put("adType", String.valueOf(adType));
        params.put("result", String.valueOf(result));
        // price and reason go out as given, whatever the result.
        params.put("price", String.valueOf(price));
        params.put("reason", String.valueOf(reason));
        send(params, "biddingResult", adItemData, sourceAppend);
    }

    /** 给第三方监测的事件，带摇一摇的数据（没有时 null） */
    public static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX, int rawY,
                                               int x, int y, ShakeData shakeData, int left, int top, int right,
                                               int bottom, String sourceAppend, Constants.TriggerAction triggerAction) {
        // extras stays null without shake data, so the core method adds nothing beyond its fixed
        // keys.
        Map<String, String> extras = null;
        if (shakeData != null) {
            extras = new HashMap<>();
            extras.put("shake", shakeParam(shakeData));
        }
        reportAdThirdPartyEvent(adItemData, eventType, rawX, rawY, x, y, left, top, right, bottom, sourceAppend,
                triggerAction, extras);
    }

    /** 给第三方监测的事件：点击的位置（-999 为没有）、广告的位置与另外的参数（没有时 null） */
    static void reportAdThirdPartyEvent(ADItemData adItemData, Constants.AdEventType eventType, int rawX, int rawY,
                                        int x, int y, int left, int top, int right, int bottom, String sourceAppend,
                                        Constants.TriggerAction triggerAction, Map<String, String> extras) {
        // Both ad and event type are required; the event type is sent by its enum name.
        if (adItemData == null || eventType == null) {
            return;
        }
        Map<String, String> params = adParams("thirdPartyEvent", adItemData, sourceAppend);
        params.put("eventType", eventType.name());
        // click packs rawX,rawY,x,y and area packs left,top,right,bottom, with -999 meaning no
        // value.
        params.put("click", rawX + "," + rawY + "," + x + "," + y);
        params.put("area", left + "," + top + "," + right + "," + bottom);
        if (triggerAction != null) {
            // triggerAction is left out entirely, not sent as null, when absent.
            params.put("triggerAction", triggerAction.name());
        }
        if (extras != null) {
            // extras go in last and can replace fixed keys with the same name.
            params.putAll(extras);
        }
        send(params, "thirdPartyEvent", adItemData, sourceAppend);
    }

    /** 摇一摇的数据：是否摇一摇、配置的速度与角度、测到的速度与角度 */
    private static String shakeParam(ShakeData shakeData) {
        // The shake-type flag prints as true or false, not 1 or 0.
        return shakeData.isShakeType() + "," + shakeData.getCfgSpeed() + "," + shakeData.getCfgAngle() + ","
                + shakeData.getSensorSpeed() + "," + shakeData.getSensorAngle();
    }

    /** 广告的点击，带摇一摇的数据与是否点在五要素上；滑动与动态模板的区域取自点击的分析 */
    public static void reportAdClick(ADItemData adItemData, Analysis analysis, ShakeData shakeData,
                                     boolean fiveElementClick) {
        if (analysis == null) {
            return;
        }
        // A null analysis has already returned, because the slide flag and the dynamic fields are
        // read from it.
        reportAdClick(adItemData, analysis, shakeData, fiveElementClick,
                analysis.triggerAction == Constants.TriggerAction.SLIDE, analysis.dynamicClickArea,
                analysis.dynamicMaterialType);
    }

    /** 广告关闭了：关闭时的位置（-1 为没有）与关闭的方式（type） */
    public static void reportAdClosed(ADItemData adItemData, int x, int y, int type, String adType, String sourceAppend) {
        // Reorders the arguments for the six-argument adClosed reporter; a null ad sends nothing.
        reportAdClosed(adItemData, sourceAppend, adType, x, y, type);
    }

    /** 一个渠道的视频开始播放：素材类型（-1 为没有给出） */
    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId, String puuid,
                                             int materialType, boolean isBidding) {
        Map<String, String> params = new HashMap<>();
        params.put("event", "thirdVideoStart");
        params.put("adType", String.valueOf(adType));
        params.put("mediaSource", String.valueOf(mediaSource));
        params.put("token", String.valueOf(token));
        // A materialType of -1 comes from the shorter overload.
        params.put("materialType", String.valueOf(materialType));
        params.put("bidding", isBidding ? "1" : "0");
        sendUnion(params, "thirdVideoStart", reqId, puuid);
    }
}
