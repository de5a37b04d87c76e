package app.analytics.callback;

import android.content.Context;

import java.util.HashMap;

/** Where the notice dialog logs its events. */
public interface AnalyticsCallback {

    void onEvent(Context context, String eventId, HashMap<String, String> params);
}
