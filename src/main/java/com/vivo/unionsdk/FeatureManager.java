/*
 * Tracks two flags: started, set by start, and active. isActive needs both.
 */
package com.vivo.unionsdk;

import android.content.Context;

/**
 * The SDK's in-game features (the assist view's timers) for an app type: started with the SDK; stopped or paused
 * while the game is not in front, resumed or refreshed (active again) when it comes back or leaves.
 */
public final class FeatureManager {
    private boolean started;
    private boolean active;

    public FeatureManager(Context context, int appType) {
    }

    public void start() {
        started = true;
        active = true;
    }

    public boolean isActive() {
        return started && active;
    }

    public void resume() {
        // Before start, resume and refresh leave the manager inactive.
        active = started;
    }

    public void refresh() {
        active = started;
    }

    public void pause() {
        active = false;
    }

    /**
     * stop keeps started set, so a later resume or refresh makes it active again.
     */
    public void stop() {
        active = false;
    }
}
