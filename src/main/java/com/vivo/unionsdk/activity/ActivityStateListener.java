/*
 * Callback interface through which ActivityMonitor reports each new activity state as an int.
 */
package com.vivo.unionsdk.activity;

/** Told of each state of the app's activities as ActivityMonitor sets it. */
public interface ActivityStateListener {
    void onStateChanged(int state);
}
