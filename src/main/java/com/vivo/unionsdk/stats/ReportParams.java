/*
 * Builds the parameter map for stats events, sends it, and fills device identifiers into request
 * maps. reportEvent passes the caller's map through fillParams, which adds product, uuid, time,
 * version, action, package, referrer and link fields and then calls fillDeviceIds.
 * DataLoader.request then posts the map to one of two endpoints, chosen by actionType. The
 * singleton holds the application context, a uuid cached across calls, and a Handler on its own
 * background thread that callers can post work to.
 */
package com.vivo.unionsdk.stats;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.cache.RecordCache;
import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.LocalConfigStore;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.deviceid.ExtendedIdInfo;
import com.vivo.unionsdk.deviceid.IdPreferences;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.session.SdkLauncher;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ReportParams {
    /**
     * Values of the map entry read as deviceBrand in fillDeviceIds; a match there skips all
     * identifier collection. Filled once in the static block with twelve entries.
     */
    private static final List<String> blockList;
    private static ReportParams instance;
    private String uuid;
    private Context context;
    private Handler handler;

    /**
     * Starts a dedicated HandlerThread so that work posted through getHandler runs off the
     * caller's thread for as long as the process lives.
     */
    private ReportParams(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread(Decrypter.decrypt2(new byte[]{},22));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is stored so the singleton does not keep an Activity alive.
     */
    public static synchronized ReportParams getInstance(Context context) {
        if (instance == null) {
            instance = new ReportParams(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static void reportEvent(HashMap<String, String> params, Context context, int actionType, String packageName, String referrer, String link, boolean sourcePkgsUploaded) {
        fillParams(params, context, actionType, packageName, referrer, link, sourcePkgsUploaded);
        // An actionType of 0 selects the first endpoint; every other value selects the second.
        DataLoader.request(actionType == 0 ? Decrypter.decrypt2(new byte[]{},254) : Decrypter.decrypt2(new byte[]{},49), params, null, null);
    }

    // Cached in memory, then in the local config store; generated once if neither has one.
    public String getUuid() {
        // The assignment inside the condition means a value read from the store stays in memory,
        // so later calls skip the store.
        if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(uuid = LocalConfigStore.getInstance(context).getUuid())) {
            uuid = UUID.randomUUID().toString();
            LocalConfigStore.getInstance(context).setUuid(uuid);
        }
        return uuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int actionType, String packageName,
                                   String referrer, String link, boolean sourcePkgsUploaded) {
        if (params == null) {
            params = new HashMap();
        }
        // With no referrer given, the cached record for packageName supplies both referrer and
        // link. Without a record, referrer becomes the cache's current package and the caller's
        // link is kept.
        if (TextUtils.isEmpty(referrer)) {
            RecordEntry entry = RecordCache.getInstance().getRecordForPackage(packageName);
            if (entry != null) {
                referrer = entry.getLink();
                link = entry.getDeepLink();
            } else {
                referrer = RecordCache.getInstance().getCurrentPackage();
            }
        }
        String productName = Device.getProductName();
        params.put(Decrypter.decrypt2(new byte[]{},154), productName);

        String uuid = getInstance(context).getUuid();
        params.put(Decrypter.decrypt2(new byte[]{},210), uuid);

        String currentTimestamp = String.valueOf(System.currentTimeMillis());
        params.put(Decrypter.decrypt2(new byte[]{},191), currentTimestamp);
        // Guarded so that a failure while building or formatting the date is only logged, and the
        // remaining fields are still added.
        try {
            params.put(Decrypter.decrypt2(new byte[]{},28), String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            LOG.i(StringDecoder.decode(new byte[]{},159), e.toString());
        }

        String packageVersion = Helpers.formatPackageVersion(context);
        params.put(Decrypter.decrypt2(new byte[]{},68), packageVersion);

        String actionTypeStr = String.valueOf(actionType);
        params.put(Decrypter.decrypt2(new byte[]{},18), actionTypeStr);

        params.put(Decrypter.decrypt2(new byte[]{},204), packageName);
        params.put(StringDecoder.decode(new byte[]{},150), StringDecoder.decode(new byte[]{},94));

        params.put(StringDecoder.decode(new byte[]{},7), referrer);
        params.put(StringDecoder.decode(new byte[]{},149), link);

        // The app version code is added only while SdkLauncher reports itself enabled.
        if (SdkLauncher.getInstance().getEnabled()) {
            String appVersionCode = "" + Helpers.getAppVersionCode(context, Decrypter.decrypt2(new byte[]{},216));
            params.put(StringDecoder.decode(new byte[]{},214), appVersionCode);
        }

        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(new byte[]{},77), sdkVersion);

        // The module version is a fixed prefix followed by the version that DynamicClient reports.
        String moduleVersion = StringDecoder.decode(new byte[]{},85) + DynamicClient.getInstance().getVersion();
        params.put(StringDecoder.decode(new byte[]{},75), moduleVersion);

        // Channel info is added only when the caller passes sourcePkgsUploaded as true.
        if (sourcePkgsUploaded) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            params.put(StringDecoder.decode(new byte[]{},117), channelInfo);
        }
        // Runs last, so identifier keys written here replace any earlier entries with the same
        // key.
        fillDeviceIds(params, context);
    }

    /**
     * Copies the map into a HashMap so that the call below binds to the HashMap overload rather
     * than back to this one. The results are then merged into the caller's map, where existing
     * keys are overwritten and other entries are kept.
     */
    public static void fillDeviceIds(Map<String, String> params, Context context) {
        HashMap<String, String> filled = new HashMap<String, String>(params);
        fillDeviceIds(filled, context);
        params.putAll(filled);
    }

    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        // Reads values the caller already put in the map; a missing key yields null, which passes
        // the block-list check.
        String deviceBrand = params.get(Decrypter.decrypt2(new byte[]{},165));
        if (!TextUtils.isEmpty(deviceBrand) && blockList.contains(deviceBrand)) {
            LOG.i(Decrypter.decrypt2(new byte[]{},31), StringDecoder.decode(new byte[]{},169));
            return;
        }

        String udidFromServer = params.get(Decrypter.decrypt2(new byte[]{},202));
        // Identifiers are collected unless deviceBrand equals one of the two decoded values. Even
        // then, a non-empty udidFromServer still lets collection run.
        if ((!TextUtils.equals(deviceBrand, StringDecoder.decode(new byte[]{},140)) &&
                !TextUtils.equals(deviceBrand, Decrypter.decrypt2(new byte[]{},232)))
                || !TextUtils.isEmpty(udidFromServer)) {
            // On SDK 28 and above, a null IdInfo still writes two keys with empty strings, so the
            // request carries empty values instead of no values.
            if (Build.VERSION.SDK_INT >= 28) {
                IdInfo idInfo = Device.getDeviceAvalidIds(context);
                if (idInfo != null) {
                    String vaid = idInfo.getVaid();
                    params.put(Decrypter.decrypt2(new byte[]{},207), vaid);
                    // The aaid comes from ExtendedIdInfo when available; otherwise, or when that
                    // is empty, it falls back to the value saved in IdPreferences, defaulting to
                    // "".
                    String aaid = idInfo instanceof ExtendedIdInfo ? ((ExtendedIdInfo) idInfo).getAaid() : "";
                    if (TextUtils.isEmpty(aaid)) {
                        aaid = new IdPreferences(context).getString(Decrypter.decrypt2(new byte[]{},33), "");
                    }
                    params.put(Decrypter.decrypt2(new byte[]{},17), aaid);
                } else {
                    params.put(StringDecoder.decode(new byte[]{},225), "");
                    params.put(Decrypter.decrypt2(new byte[]{},125), "");
                }
            }
            // The IMEI is read only when a boolean in the default shared preferences is true and
            // the SDK is below 29. Either condition failing leaves the key unset.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(Decrypter.decrypt2(new byte[]{},227), false)) {
                if (Build.VERSION.SDK_INT < 29) {
                    String imei = Device.getImei(context);
                    params.put(Decrypter.decrypt2(new byte[]{},16), imei);
                }
            }
            return;
        }
        // Reached only when the brand check above skipped collection.
        LOG.i(Decrypter.decrypt2(new byte[]{},108), StringDecoder.decode(new byte[]{},170));
    }

    static {
        // Uses an anonymous ArrayList subclass whose instance initializer adds the entries.
        // Lookups use contains, so matches are exact and case-sensitive.
        blockList = new ArrayList<String>() {
            {
                add(StringDecoder.decode(new byte[]{},239));
                add(Decrypter.decrypt2(new byte[]{},229));
                add(Decrypter.decrypt2(new byte[]{},24));
                add(StringDecoder.decode(new byte[]{},62));
                add(StringDecoder.decode(new byte[]{},252));
                add(StringDecoder.decode(new byte[]{},238));
                add(StringDecoder.decode(new byte[]{},237));
                add(StringDecoder.decode(new byte[]{},159));
                add(Decrypter.decrypt2(new byte[]{},248));
                add(StringDecoder.decode(new byte[]{},200));
                add(StringDecoder.decode(new byte[]{},227));
                add(StringDecoder.decode(new byte[]{},33));
            }
        };
    }
}
