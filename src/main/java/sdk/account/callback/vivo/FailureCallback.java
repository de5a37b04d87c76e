/*
 * Callback pair: a no-argument success hook, and a failure hook taking an integer code and
 * message.
 */
package sdk.account.callback.vivo;

public interface FailureCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
