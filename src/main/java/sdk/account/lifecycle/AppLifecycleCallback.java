/*
 * Adds to ModuleLifecycle a setter that receives a FinishCallback.
 */
package sdk.account.lifecycle;

import sdk.account.callback.FinishCallback;

/** The start-up module: once it has finished, SdkBootstrap starts the SDK. */
public interface AppLifecycleCallback extends ModuleLifecycle {

    void setFinishCallback(FinishCallback callback);
}
