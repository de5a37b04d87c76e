/*
 * Turns ad lifecycle events (a request, a failed or successful request, a close, an expired
 * material) into report records. Each public method collects its event fields into a string map,
 * and request outcomes also build a ReportParam result. All of them end in reportEvent, which
 * builds the URL from the map, saves the ReportData in the database and hands it to ReportManager
 * to send. Only reportAdRequest does its work on WorkerThread; the others run on the caller's
 * thread.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.db.ReportParam;
import com.vivo.mobilead.manager.ReportManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportHelper {

    private static final String TAG = null;

    /**
     * Work is posted through WorkerThread.runExecute, so the call returns before the map is built
     * or the record is saved. The final copies exist so the anonymous Runnable can capture the
     * arguments, and the SensitiveParamsHelper config is read at that later moment.
     */
    public static void reportAdRequest(String adReportType, String requestID, String positionId, String sourceAppend, int orientation, int reqType, int interfaceVersion, int adSdk, int materialType) {
        final String adReportTypefinal = adReportType;
        final String requestIDfinal = requestID;
        final String positionIdfinal = positionId;
        final String sourceAppendfinal = sourceAppend;
        final int orientationfinal = orientation;
        final int reqTypefinal = reqType;
        final int interfaceVersionfinal = interfaceVersion;
        final int adSdkFinal = adSdk;
        final int materialTypeFinal = materialType;

        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extraParams = new HashMap<String, String>();
                extraParams.put(StringDecoder.decode(new byte[]{}, 228), Decrypter.decrypt(new byte[]{}, 191));
                extraParams.put(Decrypter.decrypt(new byte[]{}, 24), interfaceVersionfinal + "");
                extraParams.put(StringDecoder.decode(new byte[]{}, 180), adReportTypefinal);
                extraParams.put(Decrypter.decrypt(new byte[]{}, 36), reqTypefinal + "");
                extraParams.put(Decrypter.decrypt(new byte[]{}, 110), adSdkFinal + "");
                extraParams.put(StringDecoder.decode(new byte[]{}, 159), String.valueOf(SensitiveParamsHelper.from().getDefaultConfig()));
                extraParams.put(Decrypter.decrypt(new byte[]{}, 13), materialTypeFinal + "");
                // An orientation of -1 leaves the orientation entry out of the map entirely; any
                // other value, including 0, is sent with a fixed suffix appended.
                if (orientationfinal != -1) {
                    extraParams.put(StringDecoder.decode(new byte[]{}, 179), orientationfinal + Decrypter.decrypt(new byte[]{}, 180));
                }
                // No result object is passed, so this record carries no result details.
                reportEvent(requestIDfinal, positionIdfinal, sourceAppendfinal, null, extraParams);
            }
        });
    }

    /**
     * error must be non-null, since its ad id, material ids, code, message and request id are read
     * without a check. Two codes can go out: error.getErrorCode() always, and the errorcode
     * argument only for one particular position id.
     */
    public static void reportAdRequestFailed(AdError error, String requestID, String sourceAppend, String posId, int errorcode, int requestCount, int loadType, int renderType, int dspId) {
        final AdError errorfinal = error;
        final String sourceAppendfinal = sourceAppend;
        final String posIdfinal = posId;
        final String requestIDfinal = requestID;
        final int errorcodeFinal = errorcode;
        final int requestCountFinal = requestCount;
        final int loadTypeFinal = loadType;
        final int renderTypeFinal = renderType;
        final int dspIdFinal = dspId;
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put(StringDecoder.decode(new byte[]{}, 32), Decrypter.decrypt(new byte[]{}, 71));
        extraParams.put(Decrypter.decrypt(new byte[]{}, 186), posIdfinal);
        extraParams.put(StringDecoder.decode(new byte[]{}, 34), loadTypeFinal + "");
        extraParams.put(StringDecoder.decode(new byte[]{}, 240), 2 + "");
        extraParams.put(Decrypter.decrypt(new byte[]{}, 51), errorfinal.getADID());
        extraParams.put(StringDecoder.decode(new byte[]{}, 71), errorfinal.getMaterialsIDs());
        extraParams.put(Decrypter.decrypt(new byte[]{}, 165), requestCountFinal + "");
        extraParams.put(Decrypter.decrypt(new byte[]{}, 111), error.getErrorCode() + "");
        extraParams.put(StringDecoder.decode(new byte[]{}, 188), renderTypeFinal + "");
        extraParams.put(StringDecoder.decode(new byte[]{}, 135), dspIdFinal + "");
        // equals is called on the decoded constant, so a null posId just skips the extra entry
        // instead of throwing.
        if ((StringDecoder.decode(new byte[]{}, 188)).equals(posIdfinal)) {
            extraParams.put(StringDecoder.decode(new byte[]{}, 35), errorcodeFinal + "");
        }

        ReportParam reportParam = new ReportParam();
        reportParam.setSource(Decrypter.decrypt(new byte[]{}, 39));
        // Failures are recorded with code -99 and the error message as the reason inside the JSON
        // result.
        reportParam.setCode(-99 + "");
        reportParam.setStatus((StringDecoder.decode(new byte[]{}, 145)));
        reportParam.setReason(error.getErrorMsg());
        // The record's request id comes from the AdError, and posId serves both as a map value and
        // as the record's position id.
        reportEvent(errorfinal.getRequestId(), posIdfinal, sourceAppendfinal, reportParam.toJsonObject(), extraParams);

    }

    /**
     * A null item returns before anything is built or sent, so every value below is read from a
     * real item.
     */
    public static void reportAdRequestSuccess(ADItemData item, String requestID, String sourceAppend, int adcount, int loadType, int renderType, int usetime, int adcout) {
        final String sourceAppendfinal = sourceAppend;
        final String requestIDFinal = requestID;
        final int adcountfinal = adcount;
        final int loadTypefinal = loadType;
        final int renderTypefinal = renderType;
        final int usetimefinal = usetime;
        final int adcoutFinal = adcout;
        if (item == null) {
            return;
        }
        String adId;
        String materialId;
        String itemRequestID;
        String token;
        int dspId;

        if (item != null) {
            adId = item.getAdId();
            AdMaterial mat = item.getAdMaterial();
            Video video = item.getVideo();
            // Material id priority is the video id when a video exists, else the material uuid,
            // else the ad id; for example, an item with material uuid m1 and video v1 reports v1,
            // and one with neither reports its ad id.
            materialId = mat != null ? mat.getUuid() : adId;
            if (video != null) {
                materialId = video.getVideoId();
            }
            dspId = item.getDspId();
            itemRequestID = item.getRequestID();
            token = item.getToken();

        } else {
            adId = "";
            materialId = "";
            itemRequestID = "";
            token = "";
            dspId = 0;
        }

        VADLog.d(Decrypter.decrypt(new byte[]{}, 224), Decrypter.decrypt(new byte[]{}, 141) + adId);
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put(Decrypter.decrypt(new byte[]{}, 50), (StringDecoder.decode(new byte[]{}, 249)));
        extraParams.put(StringDecoder.decode(new byte[]{}, 30), renderTypefinal + "");
        // The requestID argument goes into the map, while the record itself is filed under the
        // item's own request id held in itemRequestID.
        extraParams.put(StringDecoder.decode(new byte[]{}, 123), requestIDFinal);
        extraParams.put(Decrypter.decrypt(new byte[]{}, 174), 1 + "");
        extraParams.put(Decrypter.decrypt(new byte[]{}, 71), adId);
        extraParams.put(StringDecoder.decode(new byte[]{}, 1), materialId);
        extraParams.put(StringDecoder.decode(new byte[]{}, 131), token);
        extraParams.put(Decrypter.decrypt(new byte[]{}, 83), loadTypefinal + "");
        extraParams.put(StringDecoder.decode(new byte[]{}, 167), usetimefinal + "");
        extraParams.put(Decrypter.decrypt(new byte[]{}, 157), adcoutFinal + "");
        // The adcount entry is added only when requestID equals one of two decoded constants;
        // because equals is called on the constants, a null requestID is tolerated.
        if ((Decrypter.decrypt(new byte[]{}, 191)).equals(requestIDFinal) || (StringDecoder.decode(new byte[]{}, 165)).equals(requestIDFinal)) {
            extraParams.put(StringDecoder.decode(new byte[]{}, 109), adcountfinal + "");
        }
        if (item != null) {
            extraParams.put(StringDecoder.decode(new byte[]{}, 110), dspId + "");
        }
        // E-commerce fields are merged into the same map before reportEvent builds the URL, so
        // they travel with the rest of the parameters.
        ADECommerceMarkUtils.putReportECommercel(item, extraParams);
        ReportParam reportParam = new ReportParam();
        reportParam.setSource(StringDecoder.decode(new byte[]{}, 201));
        reportParam.setCode(-99 + "");
        // Success uses status 1 with an empty reason, under the same code -99 as the failure
        // report.
        reportParam.setStatus(1 + "");
        reportParam.setReason("");
        reportEvent(itemRequestID, item.getPositionId(), sourceAppendfinal, reportParam.toJsonObject(), extraParams);

    }

    /**
     * Returns without reporting for a null item. The item's ADMarkInfo must be non-null, and a
     * non-video item must have an AdMaterial, because both are dereferenced without a check.
     */
    public static void reportAdClosed(ADItemData adItem, String posId, String requestID, int playCount, int playTime, int closeType) {
        final ADItemData adItemfinal = adItem;
        final String posIdfinal = posId;
        final String requestIDREquestID = requestID;
        final int playCountFinal = playCount;
        final int playTimeFinal = playTime;
        final int closeTypeFinal = closeType;
        if (adItemfinal == null) {
            return;
        }
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put(StringDecoder.decode(new byte[]{}, 135), (StringDecoder.decode(new byte[]{}, 195)));
        extraParams.put(StringDecoder.decode(new byte[]{}, 160), requestIDREquestID);
        extraParams.put(Decrypter.decrypt(new byte[]{}, 165), adItemfinal.getAdId());
        extraParams.put(Decrypter.decrypt(new byte[]{}, 15), adItemfinal.getToken());
        extraParams.put(Decrypter.decrypt(new byte[]{}, 67), adItemfinal.getADMarkInfo().getRenderType() + "");
        if (adItemfinal.getVideo() != null) {
            // A play count of exactly 1 adds the play time and a fixed flag; any other count,
            // including 0, adds a different fixed entry instead. The count itself and the video id
            // are sent for every video ad.
            if (playCountFinal == 1) {
                extraParams.put(StringDecoder.decode(new byte[]{}, 100), playTimeFinal + "");
                extraParams.put(Decrypter.decrypt(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 252));
            } else {
                extraParams.put(StringDecoder.decode(new byte[]{}, 31), (Decrypter.decrypt(new byte[]{}, 180)));
            }
            extraParams.put(Decrypter.decrypt(new byte[]{}, 142), playCountFinal + "");
            extraParams.put(StringDecoder.decode(new byte[]{}, 52), adItemfinal.getVideo().getVideoId());
        } else {
            extraParams.put(StringDecoder.decode(new byte[]{}, 162), adItemfinal.getAdMaterial().getUuid());
        }
        extraParams.put(StringDecoder.decode(new byte[]{}, 49), adItemfinal.getDspId() + "");
        extraParams.put(Decrypter.decrypt(new byte[]{}, 244), closeTypeFinal + "");
        // The posId argument fills the sourceAppend slot, while the record's request and position
        // ids come from the item.
        reportEvent(adItemfinal.getRequestID(), adItemfinal.getPositionId(), posIdfinal, null, extraParams);

    }

    /**
     * Same shape as the close report without play data: ad id, token and either the video id or,
     * when there is no video, the material uuid, so the AdMaterial must then be non-null.
     */
    public static void materialExpired(ADItemData adItem, String posId, String requestId) {
        final ADItemData adItemFinal = adItem;
        final String posIdFinal = posId;
        final String requestIdFinal = requestId;
        if (adItemFinal == null) return;

        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 211));
        extraParams.put(Decrypter.decrypt(new byte[]{}, 90), posIdFinal);
        extraParams.put(Decrypter.decrypt(new byte[]{}, 167), adItemFinal.getAdId());
        extraParams.put(Decrypter.decrypt(new byte[]{}, 222), adItemFinal.getToken());
        if (adItemFinal.getVideo() != null) {
            extraParams.put(Decrypter.decrypt(new byte[]{}, 247), adItem.getVideo().getVideoId());
        } else {
            extraParams.put(Decrypter.decrypt(new byte[]{}, 228), adItem.getAdMaterial().getUuid());
        }

        // requestId is passed as sourceAppend; the record's own request and position ids come from
        // the item.
        reportEvent(adItemFinal.getRequestID(), adItemFinal.getPositionId(), requestIdFinal, null, extraParams);

    }

    /**
     * Shared end point for every report: extraParams become the URL through ReportData.buildUrl,
     * the ids are copied onto the record, and result, when present, is kept as its JSON text.
     */
    private static void reportEvent(final String requestID, final String posId, final String sourceAppend, final JSONObject result,
                                    final Map<String, String> extraParams) {
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[]{}, 196), extraParams);
        ReportData data = new ReportData(url, StringDecoder.decode(new byte[]{}, 161));
        data.setReqID(requestID);
        data.setSourceAppend(sourceAppend);
        data.setPosID(posId);
        if (result != null) {
            data.setResultDetails(result.toString());
        }
        // Persist first so the report survives a failed send
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }

}
