/*
 * Single-method callback; implementations receive the result string once it is known.
 */
package app.sdk.lifecycle;

/** Answers with one string (the WeChat app id once the agent knows it). */
public interface StringResultCallback {

    void onResult(String result);
}
