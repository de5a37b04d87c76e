/*
 * One public static AnalyticsCallback field, null until assigned, so readers must check it first.
 */
package app.analytics;

import app.analytics.callback.AnalyticsCallback;

/** The notice dialog's analytics slot; empty while no analytics module is in the build. */
public final class AdHolder {

    public static AnalyticsCallback analyticsCallback;

    private AdHolder() {
    }
}
