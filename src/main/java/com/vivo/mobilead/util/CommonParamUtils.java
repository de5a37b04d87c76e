/*
 * Lazily creates one shared holder of app and device parameters, captured once in the constructor
 * from the package, CommonHelper, DeviceInfo and the locale, and then served through getters.
 * getInstance is synchronized, so only one instance is built and the first caller's context is the
 * one kept. Most getters return the captured values. getBatteryLevel and getScreenBrightness query
 * DeviceInfo on each call, so they reflect the current state.
 */
package com.vivo.mobilead.util;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class CommonParamUtils {
    private static final String TAG = null;
    private static CommonParamUtils mInstance = null;
    private Context mContext;
    private String mAppPackageName;
    private int mAppVersion;
    private String appVersionName;
    private int mAppstoreVersion;
    private int gamecenterVersion;
    private String mScreensize;
    private String mLanguage;
    private int screenBrightness;
    private String sysVersion;
    /**
     * Wall-clock time when the constructor ran; stays 0 if construction failed before that step.
     */
    private long mCoordTime = 0;
    private String mAndroidId;
    private String batteryLevel;
    private long elapsedTime;

    private CommonParamUtils(Context context) {
        mContext = context;
        // All capture steps share one try block. If a step throws, the exception is logged and
        // that step and every later field keep their defaults (null or 0).
        try {
            mAppPackageName = context.getPackageName();
            mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            appVersionName = DeviceInfo.PackageUtil.getVerName();
            mAppstoreVersion = CommonHelper.getPackageVersionCode(
                    mContext, StringDecoder.decode(new byte[]{}, 215));
            gamecenterVersion = CommonHelper.getPackageVersionCode(
                    mContext, StringDecoder.decode(new byte[]{}, 23));
            String width = String.valueOf(DeviceInfo.getDeviceWidth());
            String height = String.valueOf(DeviceInfo.getDeviceHeight());
            // Width and height are joined with a decoded separator.
            mScreensize = width + StringDecoder.decode(new byte[]{}, 168) + height;

            mCoordTime = System.currentTimeMillis();
            Locale l = mContext.getResources().getConfiguration().locale;
            String language = l.getLanguage();
            String country = l.getCountry();
            // The country is appended after a separator only when present; a locale without a
            // country gives just the language code.
            if (!TextUtils.isEmpty(country)) {
                mLanguage = language + Decrypter.decrypt2(new byte[]{}, 67) + country;
            } else {
                mLanguage = language;
            }
            screenBrightness = DeviceInfo.getScreenBrightness(context);
            sysVersion = DeviceInfo.getSysVersion();
            batteryLevel = DeviceInfo.getBattery(mContext);
            elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            VADLog.d(Decrypter.decrypt2(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 120), e);
        }
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static synchronized CommonParamUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonParamUtils(context);
        }
        return mInstance;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppstoreVersion() {
        return mAppstoreVersion;
    }

    public String getBatteryLevel() {
        return DeviceInfo.getBattery(mContext);
    }

    public long getCoordTime() {
        return mCoordTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getGameCenterVersion() {
        return gamecenterVersion;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public int getScreenBrightness() {
        return DeviceInfo.getScreenBrightness(mContext);
    }

    public String getScreensize() {
        return mScreensize;
    }

    public String getSysVersion() {
        return sysVersion;
    }


}
