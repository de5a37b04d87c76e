/*
 * Account listener for login (code, message, uuid), logout with integer reason, and cancellation.
 */
package sdk.account.callback.vivo;

public interface VivoAccountListener {
    void onVivoAccountLogin(String code, String msg, String uuid);

    void onVivoAccountLogout(int reason);

    void onVivoAccountLoginCancel();
}
