/*
 * Adds a second device id to IdInfo's vaid. Both are kept as given, except that a null becomes an
 * empty string.
 */
package com.vivo.unionsdk.ids;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with one more id of the vendor's id service besides the vaid. */
public class DeviceIdInfo extends IdInfo {
    private final String extraId;

    public DeviceIdInfo(String vaid, String extraId) {
        super(vaid);
        this.extraId = extraId == null ? "" : extraId;
    }

    public String getExtraId() {
        return extraId;
    }
}
