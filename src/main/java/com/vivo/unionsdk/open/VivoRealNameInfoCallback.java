/*
 * Passed with an activity to VivoUnionSDK.getRealNameInfo, which forwards both to the client.
 */
package com.vivo.unionsdk.open;

/** Told the player's real-name state: whether a real-name check is needed, with the age, or that it failed. */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean needVerify, int age);

    void onGetRealNameInfoFailed();
}
