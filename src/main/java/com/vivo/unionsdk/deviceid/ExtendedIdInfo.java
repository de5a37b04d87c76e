/*
 * Adds an aaid to IdInfo's id; a null aaid is stored as "", so getAaid never returns null.
 */
package com.vivo.unionsdk.deviceid;

import com.vivo.unionsdk.open.IdInfo;

/** Device ids with the advertising id (aaid) besides the vendor's id. */
public class ExtendedIdInfo extends IdInfo {
    private final String aaid;

    public ExtendedIdInfo(String vaid, String aaid) {
        super(vaid);
        this.aaid = aaid == null ? "" : aaid;
    }

    public String getAaid() {
        return aaid;
    }
}
