/*
 * Process-wide foreground flag that callers set and read. It starts as foreground and watches
 * nothing by itself.
 */
package com.vivo.mobilead.manager;

/** Whether the media app is in the foreground. */
public class AppBackgroundManager {

    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();

    /**
     * Volatile so that a change made on one thread is seen by readers on other threads.
     */
    private volatile boolean appForeground = true;

    public static AppBackgroundManager getInstance() {
        return INSTANCE;
    }

    public void toBackground() {
        appForeground = false;
    }

    public void toFront() {
        appForeground = true;
    }

    public void setAppForeground(boolean appForeground) {
        this.appForeground = appForeground;
    }

    public boolean isAppOnForeground() {
        return appForeground;
    }
}
