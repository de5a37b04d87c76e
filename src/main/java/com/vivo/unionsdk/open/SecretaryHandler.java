/*
 * Registered through ISdkClient.registerSecretaryHandler, with the context.
 */
package com.vivo.unionsdk.open;

/** The game's handler of the secretary (the client app's message helper): whether it is there, and its message count. */
public interface SecretaryHandler {
    void onSecretaryEnable(boolean isSupport, int state);

    void onMessageCountChanged(int count);
}
