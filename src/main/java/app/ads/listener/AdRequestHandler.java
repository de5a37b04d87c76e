/*
 * Abstract request handler given a ConfigStore and a Callback, plus a public enabled flag.
 */
package app.ads.listener;

import ad.manager.ConfigStore;

public abstract class AdRequestHandler {
    public boolean enabled;

    public abstract void handleRequest(ConfigStore configStore, Callback callback);

    public interface Callback {
    }
}
