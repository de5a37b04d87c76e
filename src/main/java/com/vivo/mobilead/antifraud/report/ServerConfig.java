/*
 * Holds the report timing received from the server in one shared instance. update sets both
 * values, and readers get the interval through getIntervalMinutes; the interval is 1 until the
 * first update.
 */
package com.vivo.mobilead.antifraud.report;

/** The report timing the server answers with: minutes between reports, and the report period. */
public final class ServerConfig {
    /**
     * volatile so a value from update is seen by other threads; the two fields are written one
     * after the other, not as a pair.
     */
    private volatile int intervalMinutes = 1;
    private volatile int reportPeriod;

    public static final class Holder {
        private static final ServerConfig INSTANCE = new ServerConfig();

        private Holder() {
        }

        public static ServerConfig getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Values are stored as given, with no range check; ReportSender raises an interval below 1 to
     * 1.
     */
    public void update(int intervalMinutes, int reportPeriod) {
        this.intervalMinutes = intervalMinutes;
        this.reportPeriod = reportPeriod;
    }

    public int getIntervalMinutes() {
        return intervalMinutes;
    }
}
