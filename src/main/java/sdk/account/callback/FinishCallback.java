/*
 * Single-method callback: implementers get onFinish, with no arguments and no result.
 */
package sdk.account.callback;

public interface FinishCallback {
    void onFinish();
}
