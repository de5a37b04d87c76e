/*
 * Gathers payment statistics and sends them on. A generic event becomes a map of an event id plus
 * numbered value fields. The calling package, its app type and link data from the record cache are
 * added before the map goes to ReportParams.reportEvent. reportPayment instead posts device ids,
 * product name, app id, order numbers and channel to the pay report URL, then turns the server's
 * reply into a follow-up result event through reportResult.
 */
package com.vivo.unionsdk.stats;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.SdkGlobals;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.LoadResult;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.session.SdkController;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentReporter {
    /**
     * Ignores its arguments and sends nothing.
     */
    public static void reportEmpty(Context context, String str) {
    }

    public static void reportLaunch(Context context) {
        // Only obtains the ReportParams instance for this context; no event map is built or sent
        // here.
        ReportParams.getInstance(context);
    }

    public static void reportResult(Context context, boolean isSuccess, String msg) {
        PaymentReporter.buildAndReportResult(context, isSuccess, msg);
    }

    /**
     * Fills four values in a fixed order: app version name, one of two decoded status strings, the
     * message, and the connection type. Any exception, including one from a null context, is
     * swallowed so reporting never reaches the caller.
     */
    private static void buildAndReportResult(Context context, boolean isSuccess, String msg) {
        String eventId = StringDecoder.decode(new byte[]{}, 21);
        try {
            String[] values = new String[4];
            values[0] = Helpers.getAppVersionName(context, context.getPackageName());
            values[1] = isSuccess ? StringDecoder.decode(new byte[]{}, 106) : StringDecoder.decode(new byte[]{}, 65);
            values[2] = msg;
            values[3] = NetworkUnit.getConnectionType(context);
            reportWithParams(context, eventId, values);
        } catch (Exception ignored) {
        }
    }

    public static void reportWithParams(Context context, String eventId, String... values) {
        if (TextUtils.isEmpty(eventId) || context == null) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 176), eventId);
        // Values are numbered from 1, so three values produce the prefix with 1, 2 and 3; a null
        // value is stored as null.
        for (int i = 1; i <= values.length; i++) {
            hashMap.put(Decrypter.decrypt2(new byte[]{}, 100) + i, values[i - 1]);
        }
        reportWithDefaults(hashMap, context);
    }

    public static void reportWithDefaults(HashMap<String, String> map, Context context) {
        String packageName = context.getPackageName();
        // Without a cached record both link values stay null. Link and deep link are passed by
        // position into the appSign and channelInfo slots of reportWithPackageFull, and the
        // package name fills the slot before them.
        RecordEntry recordForPackage = RecordCache.getInstance().getRecordForPackage(packageName);
        String deepLink = null;
        String link = recordForPackage != null ? recordForPackage.getLink() : null;
        if (recordForPackage != null) {
            deepLink = recordForPackage.getDeepLink();
        }
        reportWithPackageFull(map, context, SdkController.queryAppType(context, packageName), packageName, link, deepLink, true);
    }

    public static void reportWithPackage(HashMap<String, String> reportEventParams, Context context, int appType, String packageName, String appSign) {
        // Arguments are forwarded by position, so packageName and appSign land in the slots named
        // appSign and channelInfo; the flag is true and no transaction number is passed.
        reportWithPackageFlag(reportEventParams, context, appType, packageName, appSign, true);
    }

    public static void reportWithPackageAndTrans(HashMap<String, String> map, Context context, int appType, String packageName, String appSign, String transNo) {
        reportWithPackageFull(map, context, appType, packageName, appSign, transNo, true);
    }

    public static void reportWithPackageFlag(HashMap<String, String> reportEventParams, Context eventParams, int appType, String appSign, String channelInfo, boolean cancelPayPage) {
        // Passes null as the transaction number, which is the only difference from
        // reportWithPackageFull.
        ReportParams.reportEvent(reportEventParams, eventParams, appType, appSign, channelInfo, null, cancelPayPage);
    }

    public static void reportWithPackageFull(HashMap<String, String> reportEventParams, Context eventParams, int appType, String appSign, String channelInfo, String transNo, boolean cancelPayPage) {
        ReportParams.reportEvent(reportEventParams, eventParams, appType, appSign, channelInfo, transNo, cancelPayPage);
    }

    public static void reportPayment(final Context context, VivoPayInfo vivoPayInfo) {
        HashMap<String, String> deviceParams = new HashMap<>();
        ReportParams.fillDeviceIds(deviceParams, context);
        String productName = Device.getProductName();
        deviceParams.put(Decrypter.decrypt2(new byte[]{}, 196), productName);
        deviceParams.put(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 137));
        String appId = vivoPayInfo.getAppId();
        deviceParams.put(Decrypter.decrypt2(new byte[]{}, 102), appId);
        // Transaction and CP order numbers are added only when non-empty, while app id and channel
        // info are always put, possibly as null.
        if (!TextUtils.isEmpty(vivoPayInfo.getTransNo())) {
            String transNo = vivoPayInfo.getTransNo();
            deviceParams.put(Decrypter.decrypt2(new byte[]{}, 210), transNo);
        }
        if (!TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            String cpOrderNo = vivoPayInfo.getCpOrderNo();
            deviceParams.put(Decrypter.decrypt2(new byte[]{}, 222), cpOrderNo);
        }
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        deviceParams.put(Decrypter.decrypt2(new byte[]{}, 217), channelInfo);
        deviceParams.put(StringDecoder.decode(new byte[]{}, 206), Decrypter.decrypt2(new byte[]{}, 225));
        // A success event, carrying the channel info, is sent only for a parsed result with code
        // 200. Any other reply or a load failure sends a failure event with the message, or with
        // an empty string when no result was parsed.
        DataLoader.load(SdkGlobals.PAY_REPORT_URL, deviceParams, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                PaymentReporter.reportResult(context, false, loadError.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(LoadResult loadResult) {
                if (loadResult != null && loadResult.getCode() == 200) {
                    PaymentReporter.reportResult(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                } else {
                    PaymentReporter.reportResult(context, false, loadResult == null ? "" : loadResult.getMessage());
                }
            }
        }, new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) throws JSONException {
                // A null JSON gives a null result, which the success callback reports as a
                // failure. Message and code are set only when their keys are present, so otherwise
                // LoadResult keeps its own defaults.
                if (json != null) {
                    LoadResult loadResult = new LoadResult();
                    if (json.has(StringDecoder.decode(new byte[]{}, 152))) {
                        loadResult.setMessage(json.getString(StringDecoder.decode(new byte[]{}, 165)));
                    }
                    if (json.has(Decrypter.decrypt2(new byte[]{}, 138))) {
                        loadResult.setCode(json.getInt(Decrypter.decrypt2(new byte[]{}, 150)));
                    }
                    return loadResult;
                }
                return null;
            }
        });
    }
}
