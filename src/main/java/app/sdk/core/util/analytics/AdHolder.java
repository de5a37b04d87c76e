/*
 * Static analyticsCallback slot with no lock; senders check for null before calling send.
 */
package app.sdk.core.util.analytics;

import app.sdk.core.util.analytics.callback.AnalyticsCallback;

/** The ad reports' analytics slot; empty while no analytics module is in the build. */
public final class AdHolder {

    public static AnalyticsCallback analyticsCallback;

    private AdHolder() {
    }
}
