/*
 * Subclasses override the two lifecycle hooks, which do nothing here, and call onInitFinish when
 * they are ready; from then on isInitFinished reads true.
 */
package com.sdk.pay.base;

import android.app.Application;
import android.content.Context;

import app.assets.LogUtil;

/**
 * A pay channel's part in the app's start: it is given the Application as it attaches and is created, and
 * reports when its own start-up is done (onInitFinish); getPayType is the channel's pay type.
 */
public abstract class PayPlugin {
    private static final String TAG = "PayPlugin";
    /**
     * Volatile, so a flag set on a start-up thread is seen by the other threads that read it.
     */
    private volatile boolean initFinished;

    public void attachBaseContext(Application application, Context base) {
    }

    public void onCreate(Application application) {
    }

    public abstract int getPayType();

    /** The channel's start-up is done: from now on it can take orders. */
    public void onInitFinish() {
        initFinished = true;
        // Calls getPayType, so the subclass must be able to answer it by the time it reports
        // ready.
        LogUtil.logDebug(TAG, "pay plugin " + getPayType() + " ready");
    }

    public boolean isInitFinished() {
        return initFinished;
    }
}
