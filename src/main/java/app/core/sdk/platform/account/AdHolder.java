/*
 * A public static AdInfo slot that callers read or assign directly; it stays null until some
 * caller assigns it.
 */
package app.core.sdk.platform.account;

import ad.manager.AdInfo;

/** The account platform's slot that app.cdkey.SdkManager starts; empty while no module of the build fills it. */
public final class AdHolder {

    public static AdInfo info;

    private AdHolder() {
    }
}
