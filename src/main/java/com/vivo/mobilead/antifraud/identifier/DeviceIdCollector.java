/*
 * Picks a per-manufacturer identifier source once, at construction, and later reads the identifier
 * from it with a 150 ms limit. The constructor lowercases Build.MANUFACTURER, tests it against a
 * fixed order of decoded substrings and stores the first match in provider, which getDeviceId then
 * reads. selectProvider runs a similar chain with its own keys but returns a new source rather
 * than storing one. getBatteryInfo is static and stands apart, using the application context held
 * by AppContextHolder instead of this instance's fields.
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.identifier.vendor.BundleIdSource;
import com.vivo.mobilead.antifraud.identifier.vendor.ProviderIdSource;
import com.vivo.mobilead.antifraud.identifier.vendor.ServiceIdSource;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdCollector {
    /**
     * Set only by the Context constructor. It stays null for the no-argument constructor, for a
     * null context or for an unmatched manufacturer, and getDeviceId then returns "".
     */
    private IdProvider provider;
    private Context context;
    /**
     * Upper bound in milliseconds that getDeviceId passes to getIdWithTimeout.
     */
    private static final long timeoutMs = 150L;

    /**
     * Leaves provider and context null, so getDeviceId returns "" and selectProvider returns null.
     */
    public DeviceIdCollector() {
    }

    // Picks the ID source that matches the device manufacturer.
    public DeviceIdCollector(Context ctx) {
        this.context = ctx;
        // With a null context no source is chosen and provider keeps its default of null.
        if (ctx != null) {
            String mf = Build.MANUFACTURER.toLowerCase();
            // Tests run top to bottom and the first key contained in the name wins. A name that
            // contains two keys is therefore decided by the earlier branch. Because contains is
            // used rather than equals, a longer name that includes a key also matches.
            if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 60))) {
                provider = new ServiceIdSource(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 114))) {
                provider = new VendorIdProviderB(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 177))) {
                provider = new VendorIdProviderC(ctx);
            } else if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 212))) {
                provider = new ProviderIdSource(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 6))) {
                provider = new BundleIdSource(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 93))) {
                provider = new VendorIdProviderF(ctx);
            } else if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 167))) {
                provider = new VendorIdProviderG(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 196))) {
                provider = new VendorIdProviderH(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 44))) {
                provider = new ContentProviderIdSource(ctx);
            } else if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 127))) {
                provider = new ReflectionIdSource(ctx);
            } else if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 144))) {
                provider = new ServiceBindingIdSource(ctx);
            } else {
                // No key matched, so there is no source and getDeviceId will return "".
                provider = null;
            }
        }
    }

    /**
     * Builds a fresh source on every call from its own ordered substring tests and returns null
     * for a null context or no match. It never assigns provider.
     */
    private IdProvider selectProvider() {
        if (context == null) {
            return null;
        }
        String mf = Build.MANUFACTURER.toLowerCase();
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 148))) {
            return new ServiceIdSource(context);
        }
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 63))) {
            return new VendorIdProviderB(context);
        }
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 198))) {
            return new VendorIdProviderC(context);
        }
        if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 102))) {
            return new ProviderIdSource(context);
        }
        if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 7))) {
            return new BundleIdSource(context);
        }
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 184))) {
            return new VendorIdProviderF(context);
        }
        if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 90))) {
            return new VendorIdProviderG(context);
        }
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 118))) {
            return new VendorIdProviderH(context);
        }
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 77))) {
            return new ContentProviderIdSource(context);
        }
        if (mf.contains(SecondaryStringDecryptor.decrypt2(new byte[0], 184))) {
            return new ReflectionIdSource(context);
        }
        if (mf.contains(PrimaryStringDecryptor.decrypt(new byte[0], 20))) {
            return new ServiceBindingIdSource(context);
        }
        return null;
    }

    /**
     * Registering a null receiver only returns the current sticky intent for the filter. The map
     * gets five integer readings from that intent, or stays empty when there is no application
     * context, no sticky intent, or any exception.
     */
    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> result = new HashMap<String, Integer>();
        Context ctx = AppContextHolder.appContext;
        if (ctx == null) {
            return result;
        }
        try {
            Intent batteryStatus = ctx.registerReceiver(null, new IntentFilter(PrimaryStringDecryptor.decrypt(new byte[0], 143)));
            if (batteryStatus == null) {
                return result;
            }
            // Missing extras fall back to defaults: 0 for four readings and 100 for the third. For
            // example, an intent with none of the extras yields 0, 0, 100, 0, 0.
            int capacity = batteryStatus.getIntExtra(SecondaryStringDecryptor.decrypt2(new byte[0], 32), 0);
            int plugStatus = batteryStatus.getIntExtra(PrimaryStringDecryptor.decrypt(new byte[0], 168), 0);
            int batteryStatus2 = batteryStatus.getIntExtra(SecondaryStringDecryptor.decrypt2(new byte[0], 21), 100);
            int current = batteryStatus.getIntExtra(PrimaryStringDecryptor.decrypt(new byte[0], 47), 0);
            int voltage = batteryStatus.getIntExtra(SecondaryStringDecryptor.decrypt2(new byte[0], 74), 0);
            // All five values are read before any put, so an exception while reading leaves the
            // map empty.
            result.put(SecondaryStringDecryptor.decrypt2(new byte[0], 43), capacity);
            result.put(PrimaryStringDecryptor.decrypt(new byte[0], 74), plugStatus);
            result.put(SecondaryStringDecryptor.decrypt2(new byte[0], 14), batteryStatus2);
            result.put(SecondaryStringDecryptor.decrypt2(new byte[0], 141), current);
            result.put(SecondaryStringDecryptor.decrypt2(new byte[0], 127), voltage);
        } catch (Exception e) {
        }
        return result;
    }

    public final String getDeviceId() {
        // Reads the field once so the null check and the call use the same reference.
        final IdProvider p = provider;
        if (p == null) {
            return "";
        }
        // Delegates to the chosen source with timeoutMs, which is 150 ms.
        return p.getIdWithTimeout(timeoutMs);
    }
}
