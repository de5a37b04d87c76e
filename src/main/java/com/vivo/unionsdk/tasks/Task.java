/*
 * Each task gets only a Context and returns nothing, so it reports no result to its runner.
 */
package com.vivo.unionsdk.tasks;

import android.content.Context;

/** A component task that the SDK's config names and TaskManager runs once at start. */
public interface Task {
    void run(Context context);
}
