// Stand-in for the event report to the game's server: no server is behind it; it logs each event and sends nothing.
package app.device.payload;

import app.assets.LogUtil;

import java.util.HashMap;

public final class ReportManager2 {

    private static ReportManager2 instance;

    /** When the reporter started (the session's start), in milliseconds. */
    public long startTime = System.currentTimeMillis();

    public static synchronized ReportManager2 getInstance() {
        if (instance == null) {
            instance = new ReportManager2();
        }
        return instance;
    }

    public void reportEvent(String event, HashMap<String, Object> params) {
        LogUtil.logDebug("ReportManager2", "event not sent: " + event + " " + params);
    }
}
