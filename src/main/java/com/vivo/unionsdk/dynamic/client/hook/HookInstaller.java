/*
 * install ignores the context and plugin path and only posts the next task to the main thread
 * through ThreadUtils. A null next task makes the call do nothing.
 */
package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Installs a loaded plugin's hooks into the app before the client's components load. This build loads no plugin,
 * so there is nothing to hook: the task that follows runs at once on the main thread.
 */
public final class HookInstaller {
    private HookInstaller() {
    }

    public static void install(Context context, String pluginPath, SafetyTask next) {
        if (next != null) {
            ThreadUtils.runOnUiThread(next);
        }
    }
}
