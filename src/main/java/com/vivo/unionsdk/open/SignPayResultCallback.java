/*
 * Passed to ISdkClient.paySign with the activity and the SignPayInfo.
 */
package com.vivo.unionsdk.open;

/** Told the result of signing a pay agreement: the code (0 signed) and a message. */
public interface SignPayResultCallback {
    void onSignPayResult(int code, String msg);
}
