/*
 * Schedules one more plain send of a report body, delayed by the server's interval in minutes, on
 * ThreadDispatcher. The send is made without a callback, so its result is neither seen nor
 * retried.
 */
package com.vivo.mobilead.antifraud.report;

import com.vivo.mobilead.antifraud.network.ReportClient;
import com.vivo.mobilead.antifraud.threads.ThreadDispatcher;

/** Sends a report that failed once more, after the server's interval; a second failure drops it. */
public final class ReportSender {

    /**
     * A lazily held singleton: INSTANCE is created when Holder is first used.
     */
    public static final class Holder {
        private static final ReportSender INSTANCE = new ReportSender();

        private Holder() {
        }

        public static ReportSender getInstance() {
            return INSTANCE;
        }
    }

    public void send(final String payload, final String deviceKey) {
        // A null or empty body is dropped without scheduling anything.
        if (payload == null || payload.isEmpty()) {
            return;
        }
        // An interval of 5 gives 300000 ms; 0 or a negative value is raised to 1, giving 60000 ms.
        long delay = Math.max(1, ServerConfig.Holder.getInstance().getIntervalMinutes()) * 60_000L;
        // The interval is read when the report is scheduled, so a later server update does not
        // change this delay.
        ThreadDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getBytes uses the platform default charset, and no ReportParams are set, so the
                // address carries no query.
                new ReportClient().report(payload.getBytes(), false, deviceKey, null);
            }
        }, 4, delay, false);
    }
}
