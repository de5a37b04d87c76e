/*
 * Common base for the listeners; onCode does nothing unless a subclass overrides it.
 */
package app.ads.listener;

public class BaseListener {
    public void onCode(int code) {
    }
}
