/*
 * Passed to ISdkClient.doAuthentication together with the activity and the open id.
 */
package com.vivo.unionsdk.open;

/** Told the result of the user's authentication by the client app: verified, or failed with a reason. */
public interface AuthenticCallback {
    void verifyOk();

    void verifyFailed(int reason);
}
