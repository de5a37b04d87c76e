/*
 * Checks whether the device id from DeviceInfo2 carries no usable value.
 */
package app.api.client;

import android.text.TextUtils;

import com.deviceinfo.DeviceInfo2;

/** The device's id as the pay check sees it. */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    /** True when the device id is blank or a default of zeros. */
    public static boolean isBlankOrDefault() {
        String id = DeviceInfo2.getDeviceId();
        // Every '0' and '-' is stripped. "0000-0000" leaves "" and counts as default; "00a1"
        // leaves "a1" and does not.
        return TextUtils.isEmpty(id) || id.replace("0", "").replace("-", "").isEmpty();
    }
}
