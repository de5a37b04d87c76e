/*
 * Passed with the activity to VivoUnionSDK.exit, which forwards both to the client.
 */
package com.vivo.unionsdk.open;

/** Told whether the player confirmed or cancelled leaving the game. */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
