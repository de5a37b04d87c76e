/*
 * Process-wide holder for a package name and version code that callers store and read back, plus a
 * lookup of a platform package's version data. getInstance creates the single instance lazily,
 * using double-checked locking on a volatile field. getHybridPlatformInfo queries the
 * PackageManager for a fixed package with its meta-data. It copies the package version code and
 * name, and two meta-data entries, into a new HybridPlatformInfo.
 */
package com.vivo.mobilead.manager;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.ad.model.HybridPlatformInfo;
import com.vivo.mobilead.util.VADLog;

public class RpkManager {
    private static volatile RpkManager mInstance;
    private static final String SERVER_PKG = null;
    private static final String METADATA_PLATFORM_VERSION_NAME = null;
    private static final String METADATA_PLATFORM_VERSION = null;
    private static final String TAG = null;

    private String mRpkPkgName;

    private int mRpkPkgVerCode;

    private RpkManager() {

    }

    /**
     * The volatile field plus the second null check inside the lock ensure only one instance is
     * built when threads race.
     */
    public static RpkManager getInstance() {
        if (mInstance == null) {
            synchronized (RpkManager.class) {
                if (mInstance == null) {
                    mInstance = new RpkManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null only for a null context; otherwise it returns a new object each time. That
     * object's fields stay unset when the package is missing or the lookup fails.
     */
    public HybridPlatformInfo getHybridPlatformInfo(Context context) {
        if (context == null) {
            return null;
        }
        HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo serviceInfo = null;
        if (packageManager != null) {
            try {
                // An uninstalled package makes getPackageInfo throw; the exception is caught and
                // logged, so the result stays empty.
                serviceInfo = packageManager.getPackageInfo(StringDecoder.decrypt2(new byte[]{}, 41),
                        PackageManager.GET_META_DATA);
            } catch (Exception e) {
                VADLog.d(Decrypter.decrypt2(new byte[]{}, 106), Decrypter.decrypt2(new byte[]{}, 124), e);
            }
        }
        if (serviceInfo != null) {
            hybridPlatformInfo.setPkgVersionCode(serviceInfo.versionCode);
            hybridPlatformInfo.setPkgVersionName(serviceInfo.versionName);
            Bundle bundle = serviceInfo.applicationInfo.metaData;
            if (bundle != null) {
                Object platformVersion = bundle.get(StringDecoder.decrypt2(new byte[]{}, 210));
                Object platformVersionName = bundle.get(StringDecoder.decrypt2(new byte[]{}, 41));
                if (platformVersion != null) {
                    // The platform version entry is read as text and parsed as an int. A value
                    // that is not a decimal number throws NumberFormatException out of this
                    // method.
                    hybridPlatformInfo.setPlatformVersionCode((Integer.valueOf(platformVersion.toString())));
                }
                if (platformVersionName != null) {
                    hybridPlatformInfo.setPlatformVersionName(platformVersionName.toString());
                }
            }
        }
        return hybridPlatformInfo;
    }

    public String getRpkPkgName() {
        return mRpkPkgName;
    }

    public int getRpkPkgVerCode() {
        return mRpkPkgVerCode;
    }

    /**
     * These are plain setters; nothing here derives these values from the package lookup above.
     */
    public void setRpkPkgName(String pkgName) {
        mRpkPkgName = pkgName;
    }

    public void setRpkPkgVerCode(int verCode) {
        mRpkPkgVerCode = verCode;
    }
}
