/*
 * Single-method callback that hands implementers one string result through onResult.
 */
package sdk.account.callback.vivo;

public interface ResultCallback {
    void onResult(String str);
}
