/*
 * Taken by each pay method of ISdkClient and by recharge.
 */
package com.vivo.unionsdk.open;

/** Gets the result of a payment: 0 paid, -1 failed, -100 unknown (query the missed orders), others failed. */
public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo info);
}
