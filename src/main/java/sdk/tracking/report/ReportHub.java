/*
 * A singleton that buffers reports until init, then replays them in arrival order and delivers
 * later ones at once, each as a debug log line. Both public methods share the instance lock.
 */
package sdk.tracking.report;

import app.assets.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Where the key behaviour events go: events reported before init wait in order and are delivered at init.
 */
public class ReportHub {

    private static final String TAG = "ReportHub";
    private static final ReportHub instance = new ReportHub();

    private boolean initialized;
    private final List<Object[]> pending = new ArrayList<>();

    public static ReportHub getInstance() {
        return instance;
    }

    public synchronized void init() {
        initialized = true;
        for (Object[] event : pending) {
            // The replay runs under the lock, so a report that races with init waits and is
            // delivered after the buffered ones, which keeps the order.
            deliver((String) event[0], (HashMap<String, String>) event[1]);
        }
        // Clearing after the replay means a second init finds nothing and only sets the flag
        // again.
        pending.clear();
    }

    public synchronized void report(String eventName, HashMap<String, String> params) {
        if (!initialized) {
            pending.add(new Object[]{eventName, params});
        } else {
            deliver(eventName, params);
        }
    }

    private void deliver(String eventName, HashMap<String, String> params) {
        LogUtil.logDebugEvent(TAG, eventName + " " + params);
    }
}
