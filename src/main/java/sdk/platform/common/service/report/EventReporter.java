/*
 * A static wrapper that hands the given key straight to StatsReporter.reportKey.
 */
package sdk.platform.common.service.report;

import app.boot.StatsReporter;

/** Reports what the user does on the consent screen, as a key event. */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(String key) {
        StatsReporter.reportKey(key);
    }
}
