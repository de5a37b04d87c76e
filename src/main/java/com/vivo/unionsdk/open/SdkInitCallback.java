/*
 * Passed to ISdkClient.initSdk alongside the game's own InitCallback.
 */
package com.vivo.unionsdk.open;

/** Told that the SDK's init has finished. */
public interface SdkInitCallback {
    void onInitFinished();
}
