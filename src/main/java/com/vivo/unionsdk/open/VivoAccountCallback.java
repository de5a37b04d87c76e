/*
 * Registered with an activity through VivoUnionSDK.registerAccountCallback, which forwards both to
 * the client's registerAccountCallback.
 */
package com.vivo.unionsdk.open;

/** Told of the account: signed in (name, open id, auth token), the sign-in cancelled, or signed out with a reason. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int reason);

    void onVivoAccountLoginCancel();
}
