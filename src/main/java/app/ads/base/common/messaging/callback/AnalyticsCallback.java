/*
 * A single method receives the context, an event id and its string parameters for each event.
 */
package app.ads.base.common.messaging.callback;

import android.content.Context;

import java.util.HashMap;

/** Where the ad config logs its events. */
public interface AnalyticsCallback {

    void logEvent(Context context, String eventId, HashMap<String, String> params);
}
