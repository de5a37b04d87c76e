/*
 * Plain holder filled through setters: the installed package's version code and name next to the
 * platform version code and name it reports. Nothing checks the two against each other, and the
 * fields stay zero or null until set.
 */
package com.vivo.ad.model;

/** The quick-app platform installed on the device: its package's version and the platform version it declares. */
public class HybridPlatformInfo {

    /**
     * Version code of the package itself, kept apart from platformVersionCode below.
     */
    private int pkgVersionCode;
    private String pkgVersionName;
    private int platformVersionCode;
    private String platformVersionName;

    public int getPkgVersionCode() {
        return pkgVersionCode;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        this.pkgVersionCode = pkgVersionCode;
    }

    public String getPkgVersionName() {
        return pkgVersionName;
    }

    public void setPkgVersionName(String pkgVersionName) {
        this.pkgVersionName = pkgVersionName;
    }

    public int getPlatformVersionCode() {
        return platformVersionCode;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public String getPlatformVersionName() {
        return platformVersionName;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
