/*
 * Two mutable static ints shared across the process, 0 until code assigns them.
 */
package com.adsdk.mix.rate;

/** The two rates that the rate report (app.ads.tracker.AdReporter.reportRates) sends with each report. */
public final class AdAdapter {

    public static int x5_rate;
    public static int x6_rate;

    private AdAdapter() {
    }
}
