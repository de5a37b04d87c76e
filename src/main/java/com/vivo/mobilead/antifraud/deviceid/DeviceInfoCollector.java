/*
 * Builds the device report as JSON text. collect adds the given flags, the build, the option's app
 * id and package, each id DeviceIdManager2 hands to an anonymous sink, the cell map and the
 * battery map. It returns whatever was added before any failure. There is one shared instance, and
 * it keeps no state of its own.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoHelper;
import com.vivo.mobilead.antifraud.identifier.DeviceIdCollector;

import java.util.Map;

import org.json.JSONObject;

/**
 * The device's facts that the module reports, as JSON: the flags, the build, the app, the ids of the id stores,
 * the cell (CellInfoHelper, which reads it only with the location permission) and the battery.
 */
public final class DeviceInfoCollector {
    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    private DeviceInfoCollector() {
    }

    public static DeviceInfoCollector getInstance() {
        return INSTANCE;
    }

    /** The first id found in the app's id stores, or "". */
    public String getAnyId() {
        return DeviceIdManager2.getInstance().getAnyId();
    }

    public String collect(int flags) {
        final JSONObject json = new JSONObject();
        try {
            // Read once, so a concurrent create can't change it between uses; when it is null
            // (before create), appId and pkg are left out.
            VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
            json.put("flags", flags);
            json.put("os", Build.VERSION.RELEASE);
            json.put("sdk", Build.VERSION.SDK_INT);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            if (option != null) {
                json.put("appId", option.getAppId());
                json.put("pkg", option.getPackageName());
            }
            try {
                // populate calls back on the sink, one setter per store. Its failure is caught
                // here, so the cell and battery are still added.
                DeviceIdManager2.getInstance().populate(new DeviceInfoSink() {
                    public void setHashedId(String id) { put(json, "hashedId", id); }
                    public void setFileId(String id) { put(json, "fileId", id); }
                    public void setDefaultPrefsId(String id) { put(json, "prefsId", id); }
                    public void setFixedPathId(String id) { put(json, "fixedPathId", id); }
                    public void setPackageNameId(String id) { put(json, "packageNameId", id); }
                    public void setSearchPathId(String id) { put(json, "searchPathId", id); }
                    public void setAnyId(String id) { put(json, "anyId", id); }
                });
            } catch (Exception e) {
                // a store that is not open gives no id
            }
            // Outside the inner try, so an exception here skips the battery, and the outer catch
            // returns what was built so far.
            json.put("cell", new JSONObject(new CellInfoHelper().getCellInfoMap()));
            Map<String, Integer> battery = DeviceIdCollector.getBatteryInfo();
            // A null map leaves the battery key out.
            if (battery != null) {
                json.put("battery", new JSONObject(battery));
            }
        } catch (Exception e) {
            // what was collected so far is reported
        }
        return json.toString();
    }

    private static void put(JSONObject json, String key, String value) {
        try {
            // A null id is written as "", which keeps the key present, since put with null would
            // remove it.
            json.put(key, value == null ? "" : value);
        } catch (Exception ignored) {
        }
    }
}
