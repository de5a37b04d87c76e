/*
 * Forwards an event id and its parameter map to Umeng's MobclickAgent, using the context of the
 * SDK instance held by AdSdkManager.
 */
package com.talmetec;

import app.boot.AdSdkManager;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** Sends an event with its parameters to the third-party analytics. */
public final class EventTracker {

    private EventTracker() {
    }

    public static void track(String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(AdSdkManager.getSdkInstance().getContext(), eventId, params);
    }
}
