/*
 * Implementations get one ResponseHolder per answer, and nothing is returned.
 */
package app.sdk.lifecycle;

/** Where a social agent answers a request (login, user info, share, customer service). */
public interface ResponseCallback {

    void onResult(ResponseHolder responseHolder);
}
