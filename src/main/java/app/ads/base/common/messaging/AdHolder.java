/*
 * One public static AnalyticsCallback field, null until assigned, which callers check before
 * logging.
 */
package app.ads.base.common.messaging;

import app.ads.base.common.messaging.callback.AnalyticsCallback;

/** The ad config's analytics slot; empty while no analytics module is in the build. */
public final class AdHolder {

    public static AnalyticsCallback analyticsCallback;

    private AdHolder() {
    }
}
