/*
 * Passed to ISdkClient.queryVibrateStatus, the query that sits beside gameVibrate and
 * cancelVibrate.
 */
package com.vivo.unionsdk.open;

/** Told whether the game vibration can be used (0 yes; 1 the SDK is not ready, 2 the client can't). */
public interface VibrateStatusCallback {
    void onReceivedVibrateStatus(int status);
}
