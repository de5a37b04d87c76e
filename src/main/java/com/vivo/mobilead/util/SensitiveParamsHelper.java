/*
 * Keeps one process-wide cache of device facts for the ad SDK (IMEI, Android ID, MAC, IP, carrier,
 * MNC/MCC, location, OAID/VAID, user agent) in a SensitiveParams object and fills each field
 * lazily. Each public getter returns the cached value, or, when it is empty, runs the matching
 * private init method, and it returns "" instead of null. Most init methods run synchronously on
 * the caller's thread. OAID refresh and the user agent are instead posted to a private
 * HandlerThread that dispatches by message code, so those getters return the old value and a later
 * call sees the new one. Every init method is guarded by its own AtomicInteger and lock object,
 * which caps how many times that fact is read. IMEI, carrier and MNC/MCC are never read on API 29
 * and above.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.id.union.IdUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.SensitiveParams;
import androidx.annotation.RequiresApi;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicInteger;

public class SensitiveParamsHelper {
    // The maximum value for the number of parameter retrievals.
    private static final int MAX_GET_COUNT = 3;
    // The minimum value for the number of parameter retrievals.
    private static final int MIN_GET_COUNT = 1;

    public static final int DEFAULT_INT = -1;

    private static final int ANDROID_Q = 29;
    /**
     * Per-field attempt counters. Each init method checks get() before locking and
     * incrementAndGet() inside the lock, so a field is read at most MAX_GET_COUNT times
     * (MIN_GET_COUNT for IP and location), even when threads race.
     */
    private final AtomicInteger mMacAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mIpAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mAndroidIdAtomicInteger = new AtomicInteger(0);

    private final AtomicInteger mLocationAtomicInteger = new AtomicInteger(0);

    private final AtomicInteger mIdAtomicInteger = new AtomicInteger(0);

    private final AtomicInteger mUaAtomicInteger = new AtomicInteger(0);

    private final AtomicInteger mImeiAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mMncmccAtomicInteger = new AtomicInteger(0);
    private final AtomicInteger mCarrierAtomicInteger = new AtomicInteger(0);

    /**
     * These empty arrays serve only as monitors, one per field, so reading one fact never blocks a
     * reader of another.
     */
    private final byte[] mMacByte = new byte[0];
    private final byte[] mIpByte = new byte[0];
    private final byte[] mAndroidIdByte = new byte[0];

    private final byte[] mLocationByte = new byte[0];
    private final byte[] mIdByte = new byte[0];
    private final byte[] mUaByte = new byte[0];
    private final byte[] mImeiByte = new byte[0];
    private final byte[] mMncmccByte = new byte[0];
    private final byte[] mCarrierByte = new byte[0];

    /**
     * Shared cache written both by the worker thread and by callers; the getters read it without
     * taking any lock.
     */
    private SensitiveParams mSensitiveParams = new SensitiveParams();
    /**
     * Taken from VivoAdHelper when the singleton is first built; init(Context) replaces it with
     * any non-null context, and each init method that uses it skips when it is null.
     */
    private Context mContext = VivoAdHelper.from().getContext();
    private Handler mHandler;

    // for singleton
    public static SensitiveParamsHelper from() {
        // Holder idiom: INSTANCE, and with it the worker thread, is created on the first call to
        // from().
        return SensitiveParamsHelperHolder.INSTANCE;
    }

    public static class SensitiveParamsHelperHolder {
        private static final SensitiveParamsHelper INSTANCE = new SensitiveParamsHelper();

        private SensitiveParamsHelperHolder() {
        }
    }

    private SensitiveParamsHelper() {
        try {
            // The thread must be started before getLooper() is called below, or there is no looper
            // to bind the Handler to.
            HandlerThread sensitiveParamsThread = new HandlerThread(StringDecoder.decrypt2(new byte[0], 36));
            sensitiveParamsThread.start();
            // 1: init all params, 3: init ids, 7: init user-agent
            this.mHandler = new Handler(sensitiveParamsThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Code 3 is posted by getOaid and code 7 by getUa. Returning false lets the
                    // Handler's own handleMessage run as well.
                    switch (msg.what) {
                        case 1: {
                            initImei();
                            initMac();
                            initIp();
                            initCarrier();
                            initMncmcc();
                            initLocation();
                            initAndroidId();
                            initId();
                            initUa();
                            break;
                        }
                        case 3: {
                            initId();
                            break;
                        }
                        case 7: {
                            initUa();
                            break;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }

    }


    /**
     * init imei
     */
    private void initImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        // API M is needed for checkSelfPermission, and any state other than denied passes. With
        // the counter at 0, 1 or 2 a read proceeds; after the third read it is 3, so every later
        // call fails this test and the cache is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mImeiAtomicInteger.get() < MAX_GET_COUNT
                && mContext != null && mContext.
                checkSelfPermission(StringDecoder.decrypt2(new byte[0], 13))
                != PackageManager.PERMISSION_DENIED) {
            synchronized (mImeiByte) {
                // Rechecked inside the lock: if two threads both saw 2, they increment to 3 and 4,
                // and only the first one reads.
                if (mImeiAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setImei(SystemUtils.getImei(mContext));
                }
            }
        }
    }

    /**
     * init android id
     */
    private void initAndroidId() {
        if (mContext == null) {
            return;
        }
        if (mAndroidIdAtomicInteger.get() < MAX_GET_COUNT) {
            synchronized (mAndroidIdByte) {
                if (mAndroidIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    // Android ID is read from Settings.System under a key given by a decoded
                    // string.
                    mSensitiveParams.setAndroidId(Settings.System.getString(
                        mContext.getContentResolver(), StringDecoder.decrypt2(new byte[0], 142)));
                }
            }
        }
    }

    /**
     * init carrier
     */
    private void initCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mCarrierAtomicInteger.get() < MAX_GET_COUNT
                && null != mContext && PackageManager.PERMISSION_DENIED != mContext
                .checkSelfPermission(Decrypter.decrypt2(new byte[0], 160))) {
            synchronized (mCarrierByte) {
                if (mCarrierAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    // Stays empty when the subscriber id matches none of the prefixes tested
                    // below.
                    String carrier = "";
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) mContext.
                                getSystemService(Decrypter.decrypt2(new byte[0], 164));
                        String subscriberId = null;
                        if (null != telephonyManager) {
                            subscriberId = telephonyManager.getSubscriberId();
                        }
                        // A missing subscriber id, including the case of no TelephonyManager, maps
                        // to a decoded default rather than "".
                        if (TextUtils.isEmpty(subscriberId)) {
                            carrier = StringDecoder.decrypt2(new byte[0], 234);
                        } else {

                            // Prefixes are tested in order and the first match wins; the first
                            // result is chosen by either of two prefixes.
                            if (subscriberId.startsWith(StringDecoder.decrypt2(new byte[0], 195))
                                    || subscriberId
                                    .startsWith(StringDecoder.decrypt2(new byte[0], 96))) {
                                carrier = StringDecoder.decrypt2(new byte[0], 17);
                            } else if (subscriberId
                                    .startsWith(StringDecoder.decrypt2(new byte[0], 162))) {
                                carrier = StringDecoder.decrypt2(new byte[0], 27);
                            } else if (subscriberId
                                    .startsWith(Decrypter.decrypt2(new byte[0], 49))) {
                                carrier = StringDecoder.decrypt2(new byte[0], 248);
                            }
                        }
                        // Reached even when no prefix matched, so the cache can hold "" and the
                        // next getCarrier call tries again until the counter runs out; an
                        // exception skips this set entirely.
                        mSensitiveParams.setCarrier(carrier);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * init mncmcc
     * Built from the first five digits of the subscriber id.
     */
    private void initMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mMncmccAtomicInteger.get() < MAX_GET_COUNT && mContext != null
                && mContext.checkSelfPermission(Decrypter.decrypt2(new byte[0], 147))
                != PackageManager.PERMISSION_DENIED) {
            synchronized (mMncmccByte) {
                if (mMncmccAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    try {
                        String subscriberId = ((TelephonyManager) mContext.
                                getSystemService(Decrypter.decrypt2(new byte[0], 145))).getSubscriberId();
                        // The length test keeps substring(3, 5) in range. For a subscriber id
                        // starting "12345" the value is "123", then the decoded separator, then
                        // "45".
                        if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                            mSensitiveParams.setMncmcc(
                                    subscriberId.substring(0, 3)
                                            + StringDecoder.decrypt2(new byte[0], 67)
                                            + subscriberId.substring(3, 5));
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Initialize the mac address
     */
    private void initMac() {
        if (mMacAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mMacByte) {
                if (mMacAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setMac(MacUtil.getMac(mContext));
                }
            }
        }
    }

    /**
     * local IP Address
     */
    private void initIp() {
        // MIN_GET_COUNT makes this a single attempt: after the first call the counter is 1, and
        // getIp never scans again, even if nothing was found.
        if (mIpAtomicInteger.get() < MIN_GET_COUNT) {
            synchronized (mIpByte) {
                if (mIpAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    try {
                        for (Enumeration<NetworkInterface> en =
                             NetworkInterface.getNetworkInterfaces();
                             en.hasMoreElements(); ) {
                            NetworkInterface nif = en.nextElement();

                            for (Enumeration<InetAddress> inet =
                                 nif.getInetAddresses(); inet.hasMoreElements(); ) {
                                InetAddress ip = inet.nextElement();
                                // IPv6 addresses are skipped, so only IPv4 addresses are kept.
                                if (ip instanceof Inet6Address) {
                                    continue;
                                }
                                if (ip != null) {
                                    String hostAddress = ip.getHostAddress();
                                    // An address equal to this decoded string is skipped as well.
                                    if (Decrypter.decrypt2(new byte[0], 150)
                                            .equals(hostAddress)) {
                                        continue;
                                    }
                                    mSensitiveParams.setIp(ip.getHostAddress());
                                    // The break ends only the inner loop, so the outer loop goes
                                    // on and a later interface's address overwrites this one; the
                                    // last interface with a kept address wins.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * location
     * Needs one of two permissions to be granted.
     */
    private void initLocation() {
        // Unlike the other checks, this one needs an explicit grant of either permission. Like IP,
        // only one attempt is made, so an empty location stays empty for all later getLocationInfo
        // calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && mLocationAtomicInteger.get() < MIN_GET_COUNT && null != mContext
                && (PackageManager.PERMISSION_GRANTED == mContext
                .checkSelfPermission(StringDecoder.decrypt2(new byte[0], 157))
                || PackageManager.PERMISSION_GRANTED == mContext
                .checkSelfPermission(Decrypter.decrypt2(new byte[0], 193)))) {
            synchronized (mLocationByte) {
                if (mLocationAtomicInteger.incrementAndGet() <= MIN_GET_COUNT) {
                    // The helper is initialised with the context first and then read once; the
                    // result is cached even if it is empty.
                    ADSDKLocationHelper.getInstance().init(mContext);
                    mSensitiveParams.setLocation(ADSDKLocationHelper.getInstance().getLocationInfo());
                }
            }
        }
    }

    /**
     * init user-agent
     */
    private void initUa() {
        if (mUaAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mUaByte) {
                if (mUaAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    // Runs on the worker thread when posted from getUa, or directly when message 1
                    // is handled.
                    mSensitiveParams.setUa(WebSettings.getDefaultUserAgent(mContext));
                }
            }
        }
    }

    /**
     * init id
     * oaid vaid oaid_status
     */
    private void initId() {
        if (mIdAtomicInteger.get() < MAX_GET_COUNT && mContext != null) {
            synchronized (mIdByte) {
                // All three values come from IdUtil together. When OAID is still empty, IdUtil is
                // asked to update so that a later getOaid can pick up the result; after three
                // attempts this path stops asking.
                if (mIdAtomicInteger.incrementAndGet() <= MAX_GET_COUNT) {
                    mSensitiveParams.setOaid(IdUtil.from().getOaid());
                    mSensitiveParams.setVaid(IdUtil.from().getVaid());
                    mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
                    if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                        IdUtil.from().update(mContext);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the cached IMEI is empty or equals a decoded string; getImei treats true
     * as a reason to read again.
     */
    private boolean isValidImei(String imei) {
        return TextUtils.isEmpty(imei) || Decrypter.decrypt2(new byte[0], 42).equals(imei);
    }

    /**
     * On API 29 and above this returns "" without touching the cache; otherwise it re-reads
     * synchronously while isValidImei holds and the counter allows.
     */
    public String getImei() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String imei = mSensitiveParams.getImei();
        if (isValidImei(imei)) {
            initImei();
        } else {
            mSensitiveParams.setImei(imei);
        }
        return mSensitiveParams.getImei() != null ? mSensitiveParams.getImei() : "";
    }

    public String getAndroidId() {
        String androidId = mSensitiveParams.getAndroidId();
        // An empty value is read now, on the caller's thread; once three reads have come back
        // empty, this getter returns "" for good.
        if (TextUtils.isEmpty(androidId)) {
            initAndroidId();
        } else {
            mSensitiveParams.setAndroidId(androidId);
        }
        return mSensitiveParams.getAndroidId() != null ? mSensitiveParams.getAndroidId() : "";
    }

    public String getMac() {
        String mac = mSensitiveParams.getMac();
        if (TextUtils.isEmpty(mac)) {
            initMac();
        } else {
            mSensitiveParams.setMac(mac);
        }
        return mSensitiveParams.getMac() != null ? mSensitiveParams.getMac() : "";
    }

    public String getIp() {
        // Only one scan is ever made, so an empty result here is permanent.
        if (TextUtils.isEmpty(mSensitiveParams.getIp())) {
            initIp();
        }
        return mSensitiveParams.getIp() != null ? mSensitiveParams.getIp() : "";
    }

    public String getCarrier() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String carrier = mSensitiveParams.getCarrier();
        if (TextUtils.isEmpty(carrier)) {
            initCarrier();
        } else {
            mSensitiveParams.setCarrier(carrier);
        }
        return mSensitiveParams.getCarrier() != null ? mSensitiveParams.getCarrier() : "";
    }

    public String getMncmcc() {
        if (Build.VERSION.SDK_INT >= ANDROID_Q) {
            return "";
        }
        String mncmcc = mSensitiveParams.getMncmcc();
        if (TextUtils.isEmpty(mncmcc)) {
            initMncmcc();
        } else {
            mSensitiveParams.setMncmcc(mncmcc);
        }
        return mSensitiveParams.getMncmcc() != null ? mSensitiveParams.getMncmcc() : "";
    }

    public String getLocationInfo() {
        if (TextUtils.isEmpty(mSensitiveParams.getLocation())) {
            initLocation();
        }
        return mSensitiveParams.getLocation() != null ? mSensitiveParams.getLocation() : "";
    }

    public String getOaid() {
        // While the cache is empty, this reads IdUtil directly on every call, then posts code 3 so
        // that initId runs on the worker thread and may trigger IdUtil.update. This call does not
        // wait, and it returns "" if IdUtil had nothing.
        String oaid = mSensitiveParams.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            mSensitiveParams.setOaid(IdUtil.from().getOaid());
            mSensitiveParams.setVaid(IdUtil.from().getVaid());
            mSensitiveParams.setOaidStatus(IdUtil.from().getOaidStatus());
            if (TextUtils.isEmpty(mSensitiveParams.getOaid())) {
                mHandler.sendEmptyMessage(3);
            }
        } else {
            mSensitiveParams.setOaid(oaid);
        }
        return mSensitiveParams.getOaid() != null ? mSensitiveParams.getOaid() : "";
    }

    public int getOaidStatus() {
        // Filled only by getOaid or initId; before either has run, it returns whatever
        // SensitiveParams starts with.
        return mSensitiveParams.getOaidStatus();
    }

    public String getVaid() {
        // Not refreshed here. VAID is filled alongside OAID, so getOaid must run first to populate
        // it.
        return mSensitiveParams.getVaid() != null ? mSensitiveParams.getVaid() : "";
    }

    public String getUa() {
        // Never reads the user agent itself: an empty cache posts code 7 and returns "", and a
        // later call sees the value once initUa has run on the worker thread.
        String ua = mSensitiveParams.getUa();
        if (TextUtils.isEmpty(ua)) {
            mHandler.sendEmptyMessage(7);
        } else {
            mSensitiveParams.setUa(ua);
        }
        return mSensitiveParams.getUa() != null ? mSensitiveParams.getUa() : "";
    }

    public int getConnectType() {
        // Returns 0 without a context; otherwise it returns whatever NetUtils reports.
        int connectType = 0;
        if (mContext != null) {
            connectType = NetUtils.getNetType(mContext);
        }
        return connectType;
    }


    public void init(Context context) {
        // A null context keeps the one taken from VivoAdHelper, but it is still passed on to
        // IdUtil.
        if (context != null) {
            this.mContext = context;
        }
        IdUtil.from().init(context);
    }


    /** Whether the media lets the ads be personalised (its VCustomController): 1 yes, 0 no. */
    public int getPersonalRecommend() {
        com.vivo.mobilead.model.VCustomController controller = com.vivo.mobilead.manager.VivoAdHelper.from().getCustomController();
        // A missing controller counts as permission, giving 1.
        return controller == null || controller.isCanPersonalRecommend() ? 1 : 0;
    }

    /** Whether the SDK reads the device's facts on its default privacy settings (no VCustomController from the media): 1 yes, 0 no. */
    public int getDefaultConfig() {
        return com.vivo.mobilead.manager.VivoAdHelper.from().getCustomController() == null ? 1 : 0;
    }

    /** Whether the media lets the SDK write to the external storage (its VCustomController; yes without one). */
    public boolean isVivoServerCanUseWriteExternal() {
        com.vivo.mobilead.model.VCustomController controller = com.vivo.mobilead.manager.VivoAdHelper.from().getCustomController();
        return controller == null || controller.isCanUseWriteExternal();
    }
}
