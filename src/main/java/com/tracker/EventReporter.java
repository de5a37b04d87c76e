/*
 * Passes an event id and its parameters unchanged to EventTracker.track, which sends them to the
 * analytics agent.
 */
package com.tracker;

import com.talmetec.EventTracker;

import java.util.Map;

/** Sends an event with its parameters to the third-party analytics (com.talmetec.EventTracker). */
public final class EventReporter {

    private EventReporter() {
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        EventTracker.track(eventId, params);
    }
}
