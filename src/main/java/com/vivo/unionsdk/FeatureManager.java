package com.vivo.unionsdk;

import android.content.Context;

/**
 * The SDK's in-game features (the assist view's timers) for an app type: started with the SDK, stopped or paused
 * while the game is not in front, refreshed when it leaves it.
 */
public final class FeatureManager {
    private final Context context;
    private final int appType;
    private boolean started;
    private boolean active;
    private int refreshes;

    public FeatureManager(Context context, int appType) {
        this.context = context;
        this.appType = appType;
    }

    public void start() {
        started = true;
        active = true;
    }

    public boolean isActive() {
        return started && active;
    }

    public void resume() {
        if (started) {
            active = true;
        }
    }

    public void pause() {
        active = false;
    }

    public void stop() {
        active = false;
    }

    public void refresh() {
        refreshes++;
    }

    public int getAppType() {
        return appType;
    }
}
