/*
 * Turns a null vaid into an empty string at construction, so getVaid never returns null.
 */
package com.vivo.unionsdk.open;

/** The device's ids that the device-id service gave: the vendor's id (vaid), "" without one. */
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid == null ? "" : vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
