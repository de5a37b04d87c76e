/*
 * One public static EventReporter field serves as the hand-off point for ad events; it is null
 * until set, so every caller must check it first.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;

/** The slot of the reporter that the ad events go to; empty until the reporting module fills it. */
public final class AdHolder {

    public static EventReporter eventReporter;

    /** Reports an event with its parameters. */
    public interface EventReporter {
        void report(Context context, String event, HashMap<String, String> params);
    }

    private AdHolder() {
    }
}
