package app.consent;

/**
 * Receives the outcome of a consent request, either granted or denied.
 */
public interface ConsentCallback {
    void onGranted();
    void onDenied();
}
