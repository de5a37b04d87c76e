/*
 * Mutable holder for one installed package, its install time and a pending-prompt flag, with no
 * checks on the values it is given.
 */
package com.vivo.mobilead.installtoast;

/** An app that an ad installed: its package, when it was installed, and whether the install prompt is due. */
public class AppInfo {

    private String appPackage;
    private long installTime;
    /**
     * Only stored and read here; nothing in this class clears it once a prompt is shown.
     */
    private boolean needToast;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }
}
