/*
 * Main-thread step that finishes SDK init. doTask reads the context, plugin path and config from
 * the load listener, starts the client through SdkInitializer, and only then calls the game's
 * callback.
 */
package com.vivo.unionsdk.client2;

import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * Runs on the main thread once the client is loaded: starts the client with the SDK's config (which replays the
 * calls that waited for it), then tells the game that the init finished.
 */
public class ClientReadyTask extends SafetyTask {
    private final SdkInitializer.ClientLoadListener loadListener;
    private final SdkInitCallback callback;

    public ClientReadyTask(SdkInitializer.ClientLoadListener loadListener, SdkInitCallback callback) {
        this.loadListener = loadListener;
        this.callback = callback;
    }

    @Override
    public void doTask() {
        // Runs before the callback, so the game gets onInitFinished only after the client has been
        // started.
        SdkInitializer.getInstance().initClient(loadListener.context, loadListener.pluginPath,
                loadListener.configInfo);
        // A null callback still starts the client; only the notice is skipped.
        if (callback != null) {
            callback.onInitFinished();
        }
    }
}
