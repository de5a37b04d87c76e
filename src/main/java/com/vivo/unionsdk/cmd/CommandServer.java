/*
 * Singleton whose getInstance ignores its context. getAppType answers -1 for every package name,
 * null included, so every caller is told the type is unknown.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

/**
 * The serving side of the commands, which the client app runs for the games that register with it. This app is a
 * game, not the client app: no game registered with it, so every package's app type is -1 (unknown).
 */
public final class CommandServer {
    private static final CommandServer INSTANCE = new CommandServer();

    private CommandServer() {
    }

    public static CommandServer getInstance(Context context) {
        return INSTANCE;
    }

    public int getAppType(String packageName) {
        return -1;
    }
}
