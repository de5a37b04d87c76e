/*
 * Has no arguments, so a listener learns only that the sync ended, not what it restored.
 */
package com.vivo.unionsdk.session;

/** Told that the cookies of the signed-in account are back in the web views' cookie store. */
public interface SyncCallback {
    void onComplete();
}
