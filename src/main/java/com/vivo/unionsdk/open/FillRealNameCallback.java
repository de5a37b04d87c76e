/*
 * Passed to ISdkClient.fillRealNameInfo together with the activity that asks.
 */
package com.vivo.unionsdk.open;

/** Told the result of filling in the real name: 1 done, 2 not done. */
public interface FillRealNameCallback {
    void onRealNameStatus(int status);
}
