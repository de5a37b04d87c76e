/*
 * Builds and sends link-tracking reports for ad lifecycle events: load requests and responses,
 * exposures (single or batched), clicks, and the outcome of several ways of opening an ad's
 * target. Each public method first asks CommonHelper.isNeedRequest whether the request-control
 * value from FPSetting allows a given level (1 to 5), and returns quietly if not. It then fills a
 * HashMap of string parameters whose keys and fixed values come from Decrypter or StringDecoder,
 * and passes most argument values through getDefault. It builds a ReportData from a URL made by
 * ReportData.buildUrl, tags it with a position id and sometimes a request id, and hands it to the
 * ReportManager singleton. The class holds no mutable state, so calls can come in any order and
 * from any thread that may reach these singletons.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static methods and one constant; every report is assembled fresh per call and nothing is
 * cached between calls.
 */
public class LinkReportUtil {
    public static final int DEFAULT_PARAM = -10000;

    // Empty values are reported as a fixed placeholder.
    private static String getDefault(String value) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so both are replaced;
        // a string of only spaces is not empty and passes through unchanged.
        if (TextUtils.isEmpty(value))
            return StringDecoder.decode(new byte[]{}, 133);
        // Non-empty input is returned as the same reference, so ordinary values reach the
        // parameter map untouched.
        return value;
    }


    /**
     * Load-request report gated at level 1; id becomes the position id on the ReportData rather
     * than a URL parameter, and the other arguments except finalStatus go into the map through
     * getDefault.
     */
    public static void reportLinkLoadRequest(String id, String token, String reqID, String adStyle, String adID, String adType, String finalStatus) {

        // Level 1 is shared with the five-argument overload below, so one request-control setting
        // switches both load-request reports on or off together.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        // The first entry pairs a decoded key with a decoded constant instead of an argument;
        // every report method here begins its map with such a fixed pair.
        paramsMap.put(Decrypter.decode(new byte[]{}, 156), Decrypter.decode(new byte[]{}, 203));
        paramsMap.put(Decrypter.decode(new byte[]{}, 229), getDefault(token));
        paramsMap.put(Decrypter.decode(new byte[]{}, 52), getDefault(reqID));
        paramsMap.put(Decrypter.decode(new byte[]{}, 10), getDefault(adStyle));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 70), getDefault(adID));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 250), getDefault(adType));
        // finalStatus bypasses getDefault: null becomes the text "null" and an empty string is
        // sent empty, unlike the neighbouring fields.
        paramsMap.put(StringDecoder.decode(new byte[]{}, 148), String.valueOf(finalStatus));

        // The URL is built from a decoded base and the whole parameter map; the second decoded
        // string is the other constructor argument, and its meaning is defined by ReportData.
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 163), paramsMap),
                Decrypter.decode(new byte[]{}, 238));
        // Position id is set after construction; an empty id is replaced the same way as map
        // values.
        reportData.setPosID(getDefault(id));
        // Sending is delegated with no return value, so callers cannot learn from this method
        // whether the report went out.
        ReportManager.getInstance().sendRequest(reportData);

    }

    /**
     * Delegates with an empty finalStatus, which the seven-argument version sends as an empty
     * string. The third argument, named packageName here, is forwarded into the reqID slot, so it
     * is sent under the reqID key.
     */
    public static void reportLinkLoadRequest(String id, String token, String packageName, String adStyle, String adID, String adType) {
        reportLinkLoadRequest(id, token, packageName, adStyle, adID, adType, "");
    }

    /**
     * A separate five-argument load-request report that does not delegate: it uses its own keys
     * and URL, carries the package name and a constant "1" entry, has no ad id, and is gated at
     * level 1 like the other overload.
     */
    public static void reportLinkLoadRequest(String id, String token, String packageName, String adStyle, String adType) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(Decrypter.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 255));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 83), getDefault(token));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 76), getDefault(packageName));
        // String.valueOf(1) always yields "1", so this entry never varies between calls.
        paramsMap.put(Decrypter.decode(new byte[]{}, 133), String.valueOf(1));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 201), getDefault(adStyle));
        paramsMap.put(Decrypter.decode(new byte[]{}, 202), getDefault(adType));

        // The URL and constructor string differ from the seven-argument overload, so the two
        // load-request variants go to different report targets.
        ReportData reportData = new ReportData(ReportData.buildUrl(Decrypter.decode(new byte[]{}, 121), paramsMap),
                Decrypter.decode(new byte[]{}, 255));
        reportData.setPosID(getDefault(id));
        ReportManager.getInstance().sendRequest(reportData);
    }


    /**
     * Forwards with an empty interactType, which getDefault in the full version then replaces, so
     * callers of this overload send the default for that field.
     */
    public static void reportLinkLoadResponse(String id, String token, String packageName, String adStyle, String reqID, String adID, String adType, String appStatus,
                                              String finalCodeMsg, String statusDesc) {
        reportLinkLoadResponse(id, token, packageName, adStyle, reqID, adID, adType, appStatus, finalCodeMsg, statusDesc, "");

    }

    /**
     * Load-response report gated at level 2, with ten map fields; reqID and id are kept off the
     * map and set on the ReportData instead.
     */
    public static void reportLinkLoadResponse(String id, String token, String packageName, String adStyle, String reqID, String adID, String adType, String appStatus,
                                              String finalCodeMsg, String statusDesc, String interactType) {
        // Level 2 is used only by this method, so load responses can be turned off without
        // affecting the other report kinds.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 2)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 222), Decrypter.decode(new byte[]{}, 193));
        params.put(StringDecoder.decode(new byte[]{}, 86), getDefault(token));
        params.put(Decrypter.decode(new byte[]{}, 202), getDefault(packageName));
        params.put(Decrypter.decode(new byte[]{}, 190), getDefault(adStyle));
        params.put(StringDecoder.decode(new byte[]{}, 146), getDefault(adID));
        params.put(Decrypter.decode(new byte[]{}, 76), getDefault(adType));
        params.put(StringDecoder.decode(new byte[]{}, 147), getDefault(appStatus));
        params.put(StringDecoder.decode(new byte[]{}, 152), getDefault(finalCodeMsg));
        params.put(StringDecoder.decode(new byte[]{}, 194), getDefault(statusDesc));
        params.put(Decrypter.decode(new byte[]{}, 184), getDefault(interactType));

        ReportData reportData = new ReportData(ReportData.buildUrl(Decrypter.decode(new byte[]{}, 52), params),
                StringDecoder.decode(new byte[]{}, 60));
        // Both ids are set before sendRequest; setting them afterwards could miss a request that
        // ReportManager handles at once.
        reportData.setReqID(getDefault(reqID));
        reportData.setPosID(getDefault(id));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Single exposure report gated at level 3. The parameter order starts with token and then id,
     * unlike the load methods, so callers must follow this signature exactly. Here finalStatus
     * does go through getDefault.
     */
    public static void reportLinkExposureResponse(String token, String id, String packageName, String adStyle,
                                                  String adID, String reqID, String adType, String finalStatus, String appStatus,
                                                  String statusDesc, String interactType, String finalCodeMsg) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 1));
        params.put(Decrypter.decode(new byte[]{}, 83), getDefault(token));
        params.put(StringDecoder.decode(new byte[]{}, 107), getDefault(packageName));
        params.put(Decrypter.decode(new byte[]{}, 85), getDefault(adStyle));
        params.put(StringDecoder.decode(new byte[]{}, 183), getDefault(adID));
        params.put(StringDecoder.decode(new byte[]{}, 245), getDefault(adType));
        params.put(Decrypter.decode(new byte[]{}, 27), getDefault(finalStatus));
        params.put(StringDecoder.decode(new byte[]{}, 2), getDefault(appStatus));
        params.put(Decrypter.decode(new byte[]{}, 208), getDefault(statusDesc));
        params.put(Decrypter.decode(new byte[]{}, 97), getDefault(interactType));
        params.put(StringDecoder.decode(new byte[]{}, 48), getDefault(finalCodeMsg));

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 98), params),
                StringDecoder.decode(new byte[]{}, 123));
        reportData.setReqID(getDefault(reqID));
        reportData.setPosID(getDefault(id));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Batched exposure report for a list of exit-float items, also gated at level 3. The per-item
     * details are packed into one JSON array sent as a single parameter, next to the shared fields
     * given as arguments.
     */
    public static void reportLinkExposureResponses(List<ExitFloatItemInfo> mExitFloatItems, String id,
                                                   String token, String packageName, String stya, String adid, String adType,
                                                   String statusDesc, String interactType) {

        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }

        JSONArray requests = new JSONArray();
        // With a null or empty list the array stays empty; its text "[]" is not empty, so
        // getDefault passes it through and the report is still sent.
        if (mExitFloatItems != null && mExitFloatItems.size() > 0) {
            // The variable is declared once but set to a new JSONObject on each pass, so every
            // array element is a separate object.
            JSONObject jo;
            for (ExitFloatItemInfo exitFloatItemInfo : mExitFloatItems) {
                // Null list entries and entries without ad data are skipped, so the array can hold
                // fewer elements than the list.
                if (exitFloatItemInfo == null) {
                    continue;
                }
                ADItemData itemData = exitFloatItemInfo.getAdItemData();
                if (itemData == null) {
                    continue;
                }
                jo = new JSONObject();
                // Token, request id and ad id are written only when non-empty; missing values are
                // left out of the object rather than replaced with a default.
                if (!TextUtils.isEmpty(itemData.getToken())) {
                    JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 162), itemData.getToken());
                }
                if (!TextUtils.isEmpty(itemData.getRequestID())) {
                    JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 66), itemData.getRequestID());
                }
                // Ad style is always written, turned into text by concatenation.
                JsonUtil.put(jo, Decrypter.decode(new byte[]{}, 164), "" + itemData.getAdStyle());
                if (!TextUtils.isEmpty(itemData.getAdId())) {
                    JsonUtil.put(jo, Decrypter.decode(new byte[]{}, 134), itemData.getAdId());
                }
                // finalStatus is 1 only when a normal deeplink exists and its status equals 1. For
                // example, a null deeplink or a status of 2 both give "0".
                int finalStatus = 0;
                Deeplink deeplink = itemData.getNormalDeeplink();
                if (deeplink != null && 1 == deeplink.getStatus()) {
                    finalStatus = 1;
                }
                JsonUtil.put(jo, StringDecoder.decode(new byte[]{}, 176), "" + finalStatus);

                // Only objects that hold at least one entry are appended to the array.
                if (jo.length() > 0) {
                    requests.put(jo);
                }

            }
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 194));
        params.put(Decrypter.decode(new byte[]{}, 47), getDefault(token));
        params.put(StringDecoder.decode(new byte[]{}, 102), getDefault(packageName));
        params.put(Decrypter.decode(new byte[]{}, 184), getDefault(stya));
        params.put(StringDecoder.decode(new byte[]{}, 144), getDefault(adid));
        params.put(Decrypter.decode(new byte[]{}, 195), getDefault(adType));
        params.put(StringDecoder.decode(new byte[]{}, 106), getDefault(statusDesc));
        params.put(Decrypter.decode(new byte[]{}, 72), getDefault(interactType));
        // The whole array is serialized with toString into one query value, e.g. [{...},{...}] for
        // two items.
        params.put(Decrypter.decode(new byte[]{}, 39), getDefault(requests.toString()));

        ReportData reportData = new ReportData(ReportData.buildUrl(Decrypter.decode(new byte[]{}, 173), params),
                Decrypter.decode(new byte[]{}, 18));
        // No request id is set on the batch report itself; the per-item request ids travel inside
        // the JSON array.
        reportData.setPosID(getDefault(id));
        ReportManager.getInstance().sendRequest(reportData);

    }

    /**
     * Click report gated at level 4. Most values come from the ad data itself; clickArea and
     * statusDesc are the only caller-supplied fields. The gate is checked before the null test, so
     * both lead to a silent return.
     */
    public static void reportLinkClickResponse(ADItemData adItemData, String clickArea, String statusDesc) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 4)) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        // AdDataUtil.deeplinkEnable is turned into "1" or "0" for the deeplink-support field.
        String supportDeepLink = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) == true ? 1 : 0);
        // Package name is read from CommonParamUtils for the context held by VivoAdHelper, not
        // from the ad data.
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // Without ADMarkInfo the render type is an empty string, which getDefault then replaces
        // when it is put into the map.
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> params = new HashMap<>();
        params.put(Decrypter.decode(new byte[]{}, 70), Decrypter.decode(new byte[]{}, 240));
        params.put(Decrypter.decode(new byte[]{}, 37), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 157), getDefault(packageName));
        // Ad style and ad type are turned into text by concatenation before getDefault, the same
        // way in every report built from ADItemData.
        params.put(Decrypter.decode(new byte[]{}, 213), getDefault(adItemData.getAdStyle() + ""));
        params.put(Decrypter.decode(new byte[]{}, 24), getDefault(supportDeepLink));
        params.put(Decrypter.decode(new byte[]{}, 134), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 214), getDefault(clickArea));
        params.put(Decrypter.decode(new byte[]{}, 227), getDefault(renderType));
        params.put(Decrypter.decode(new byte[]{}, 38), getDefault(statusDesc));
        params.put(StringDecoder.decode(new byte[]{}, 131), getDefault(adItemData.getAdType() + ""));


        ReportData reportData = new ReportData(ReportData.buildUrl(Decrypter.decode(new byte[]{}, 18), params),
                StringDecoder.decode(new byte[]{}, 145));
        // Request and position ids come from the ad data and go on the ReportData rather than into
        // the URL map.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Deeplink-outcome report. Level 5 is shared by this method and the rpk, app store, app,
     * webview and browser reports, so one setting controls all six.
     */
    public static void reportLinkDeeplinkResponse(ADItemData adItemData, String status, String stypeDeep) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null)
            return;
        // Same "1"/"0" deeplink-support value as the click report, here built with a plain
        // conditional.
        String supportDeeplink = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 140));
        params.put(Decrypter.decode(new byte[]{}, 121), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 0), getDefault(packageName));
        params.put(StringDecoder.decode(new byte[]{}, 163), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder.decode(new byte[]{}, 46), getDefault(supportDeeplink));
        params.put(StringDecoder.decode(new byte[]{}, 144), getDefault(adItemData.getAdId()));
        params.put(Decrypter.decode(new byte[]{}, 140), getDefault(status));
        params.put(StringDecoder.decode(new byte[]{}, 9), getDefault(renderType));
        params.put(StringDecoder.decode(new byte[]{}, 253), getDefault(stypeDeep));
        params.put(Decrypter.decode(new byte[]{}, 139), getDefault(adItemData.getAdType() + ""));

        // Each level-5 method uses its own decoded URL base and constructor string, so the outcome
        // kinds stay apart even though they share a gate.
        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 55), params),
                Decrypter.decode(new byte[]{}, 178));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Rpk-outcome report: same shape as the deeplink report but without the deeplink-support
     * field, and with shareCodeMsg where the deeplink report has stypeDeep.
     */
    public static void reportLinkRpkResponse(ADItemData adItemData, String status, String shareCodeMsg) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (null == adItemData)
            return;

        // Package name and render type are derived the same way as in the click report.
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 116));
        params.put(StringDecoder.decode(new byte[]{}, 250), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 167), getDefault(packageName));
        params.put(Decrypter.decode(new byte[]{}, 72), getDefault(adItemData.getAdStyle() + ""));
        params.put(Decrypter.decode(new byte[]{}, 152), getDefault(adItemData.getAdId()));
        params.put(Decrypter.decode(new byte[]{}, 76), getDefault(status));
        params.put(StringDecoder.decode(new byte[]{}, 161), getDefault(renderType));
        params.put(Decrypter.decode(new byte[]{}, 213), getDefault(shareCodeMsg));
        params.put(StringDecoder.decode(new byte[]{}, 124), getDefault(adItemData.getAdType() + ""));


        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 238), params),
                Decrypter.decode(new byte[]{}, 70));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * App-store outcome report with the same fields as the deeplink report (deeplink support,
     * status, stypeDeep) under different keys and URL.
     */
    public static void reportLinkAppStoreResponse(ADItemData adItemData, String status, String stypeDeep) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null)
            return;
        String supportDeeplink = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) == true ? 1 : 0);
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 142), Decrypter.decode(new byte[]{}, 4));
        params.put(Decrypter.decode(new byte[]{}, 165), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 236), getDefault(packageName));
        params.put(StringDecoder.decode(new byte[]{}, 221), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder.decode(new byte[]{}, 141), getDefault(supportDeeplink));
        params.put(StringDecoder.decode(new byte[]{}, 134), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 132), getDefault(status));
        params.put(StringDecoder.decode(new byte[]{}, 168), getDefault(renderType));
        params.put(StringDecoder.decode(new byte[]{}, 206), getDefault(stypeDeep));
        params.put(StringDecoder.decode(new byte[]{}, 160), getDefault(adItemData.getAdType() + ""));

        ReportData reportData = new ReportData(ReportData.buildUrl(Decrypter.decode(new byte[]{}, 87), params),
                Decrypter.decode(new byte[]{}, 49));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * App-outcome report carrying stateCode and codeMsg, plus the deeplink-support flag.
     */
    public static void reportLinkAppResponse(ADItemData adItemData, String stateCode, String codeMsg) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null)
            return;
        // Deeplink support is recomputed on every call from the current ad data, not cached.
        String supportDeeplink = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) == true ? 1 : 0);
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 254), Decrypter.decode(new byte[]{}, 240));
        params.put(StringDecoder.decode(new byte[]{}, 82), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 67), getDefault(packageName));
        params.put(StringDecoder.decode(new byte[]{}, 11), getDefault(adItemData.getAdStyle() + ""));
        params.put(Decrypter.decode(new byte[]{}, 6), getDefault(supportDeeplink));
        params.put(StringDecoder.decode(new byte[]{}, 207), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 28), getDefault(stateCode));
        params.put(Decrypter.decode(new byte[]{}, 104), getDefault(renderType));
        params.put(Decrypter.decode(new byte[]{}, 100), getDefault(codeMsg));
        params.put(StringDecoder.decode(new byte[]{}, 109), getDefault(adItemData.getAdType() + ""));

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 51), params),
                Decrypter.decode(new byte[]{}, 178));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Webview-outcome report: no deeplink-support field; status and codeMsg are the
     * caller-supplied values.
     */
    public static void reportLinkWebViewResponse(ADItemData adItemData, String status, String codeMsg) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null)
            return;
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        // Nine map entries, from the fixed pair first through ad type last.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 82));
        params.put(Decrypter.decode(new byte[]{}, 164), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 182), getDefault(packageName));
        params.put(Decrypter.decode(new byte[]{}, 34), getDefault(adItemData.getAdStyle() + ""));
        params.put(StringDecoder.decode(new byte[]{}, 112), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[]{}, 51), getDefault(status));
        params.put(StringDecoder.decode(new byte[]{}, 90), getDefault(renderType));
        params.put(Decrypter.decode(new byte[]{}, 215), getDefault(codeMsg));
        params.put(Decrypter.decode(new byte[]{}, 169), getDefault(adItemData.getAdType() + ""));

        ReportData reportData = new ReportData(ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 255), params),
                Decrypter.decode(new byte[]{}, 132));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));

        // Sent only after both ids are set, as in the other ADItemData-based reports.
        ReportManager.getInstance().sendRequest(reportData);
    }
    
    /**
     * Browser-outcome report with the same shape as the webview report, under different keys, URL
     * and constructor string.
     */
    public static void reportLinkBrowserResponse(ADItemData adItemData, String status, String codeMsg) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if (adItemData == null)
            return;
        String packageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String renderType = adItemData.getADMarkInfo() == null ? "" : String.valueOf(adItemData.getADMarkInfo().getRenderType());
        Map<String, String> params = new HashMap<>();
        // Both the key and the value of this fixed pair are decoded constants, not arguments.
        params.put(Decrypter.decode(new byte[]{}, 216), Decrypter.decode(new byte[]{}, 254));
        params.put(StringDecoder.decode(new byte[]{}, 51), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[]{}, 114), getDefault(packageName));
        params.put(Decrypter.decode(new byte[]{}, 93), getDefault(adItemData.getAdStyle() + ""));
        params.put(Decrypter.decode(new byte[]{}, 149), getDefault(adItemData.getAdId()));
        params.put(Decrypter.decode(new byte[]{}, 160), getDefault(status));
        params.put(Decrypter.decode(new byte[]{}, 39), getDefault(renderType));
        params.put(StringDecoder.decode(new byte[]{}, 123), getDefault(codeMsg));
        params.put(Decrypter.decode(new byte[]{}, 89), getDefault(adItemData.getAdType() + ""));

        ReportData reportData = new ReportData(ReportData.buildUrl(Decrypter.decode(new byte[]{}, 21), params),
                StringDecoder.decode(new byte[]{}, 170));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));

        // Hands the finished report to ReportManager, the same final step as every method above.
        ReportManager.getInstance().sendRequest(reportData);
    }
}
