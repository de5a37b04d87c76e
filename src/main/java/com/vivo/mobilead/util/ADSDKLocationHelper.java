/*
 * Keeps one process-wide instance that holds the device's last known location and formats it as a
 * longitude-then-latitude string. init must run first: it checks two permissions, lists the
 * enabled providers and stores the last known fix from the first matching provider in mLocation.
 * getLocationInfo reads mLocation through the two coordinate getters, and both read 0.0 until a
 * fix is stored.
 */
package com.vivo.mobilead.util;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class ADSDKLocationHelper {
    private static final String TAG = null;
    private Location mLocation;

    /**
     * Holder idiom: the JVM creates INSTANCE once, when this class is first initialized on the
     * first getInstance call.
     */
    public static class ADSDKLocationHelperVivoAdManager {
        private static final ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }

    public static ADSDKLocationHelper getInstance() {
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    private ADSDKLocationHelper() {
    }

    private double getLatitude() {
        Location location = this.mLocation;
        if (location != null) {
            return location.getLatitude();
        }
        return 0.0;
    }

    private double getLongitude() {
        Location location = this.mLocation;
        if (location != null) {
            return location.getLongitude();
        }
        return 0.0;
    }

    /**
     * Longitude comes first, then a separator, then latitude; with no fix this gives 0.0, the
     * separator and 0.0.
     */
    public String getLocationInfo() {
        return getLongitude() + StringDecoder.decode(new byte[]{}, 157) + getLatitude();
    }

    public void init(Context context) {
        try {
            if (context != null) {
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted, so this returns
                // early only when both permissions are denied.
                if (context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 24)) != 0 && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 61)) != 0) {
                    return;
                }
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 118));
            if (locationManager != null) {
                // getProviders(true) lists only enabled providers; the first candidate below takes
                // precedence, and mLocation stays unchanged if neither is enabled.
                List<String> providers = locationManager.getProviders(true);
                if (providers != null) {
                    if (!providers.isEmpty()) {
                        if (providers.contains(StringDecoder.decode(new byte[]{}, 119))) {
                            this.mLocation = locationManager.getLastKnownLocation(Decrypter.decrypt2(new byte[]{}, 177));
                            return;
                        } else if (providers.contains(Decrypter.decrypt2(new byte[]{}, 157))) {
                            this.mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 89));
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the location calls are logged as a warning and swallowed, keeping
            // the previous mLocation.
            VOpenLog.w(Decrypter.decrypt2(new byte[]{}, 56), "" + e.getMessage());
        }
    }
}
