/*
 * A single-method callback, so callers can pass a lambda taking the code.
 */
package com.vivo.sdkplugin.callback;

/** Gets the result code of a command sent to the client app. */
public interface CommandCallback {
    void onResult(int code);
}
