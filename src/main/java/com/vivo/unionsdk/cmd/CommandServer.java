package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The serving side of the commands: the games that registered with it and their app types. */
public final class CommandServer {
    private static CommandServer instance;

    private final Map<String, Integer> appTypes = new HashMap<>();

    private CommandServer() {
    }

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public synchronized void setAppType(String packageName, int appType) {
        appTypes.put(packageName, appType);
    }

    /** The app type a game registered with, -1 for a game that did not. */
    public synchronized int getAppType(String packageName) {
        Integer type = appTypes.get(packageName);
        return type == null ? -1 : type;
    }
}
