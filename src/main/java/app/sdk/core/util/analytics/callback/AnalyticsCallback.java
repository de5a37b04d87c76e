/*
 * Implementations receive the context, an event id and a mutable map of string parameters.
 */
package app.sdk.core.util.analytics.callback;

import android.content.Context;

import java.util.HashMap;

/** Where the ad reports send their events. */
public interface AnalyticsCallback {

    void send(Context context, String eventId, HashMap<String, String> params);
}
