/*
 * Singleton that init fills with the media's application context, app id and custom controller for
 * the rest of the SDK to read. The context lives in AppContextHolder rather than a field, so
 * getContext returns whatever that holder has. isInit turns true only after the other values are
 * set.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.model.VCustomController;

import lib.sdk.base.app.runtime.AppContextHolder;

/**
 * The ad SDK's state: the application context and the media's app id, and which third-party ad SDKs the media
 * runs beside it (none is registered in this build).
 */
public class VivoAdHelper {

    private static final VivoAdHelper INSTANCE = new VivoAdHelper();

    private final ThirdSdk thirdSdk = new ThirdSdk();
    /**
     * Starts empty, so getAppId returns "" before init.
     */
    private String appId = "";
    /**
     * Volatile and written last in init, so a thread that sees true also sees the app id and
     * controller written before it.
     */
    private volatile boolean init;
    private VCustomController customController;

    public static VivoAdHelper from() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    /** The SDK is initialised for the media: keeps its context, its app (media) id and its privacy controls. */
    public void init(Context context, String appId, VCustomController customController) {
        // Only the application context is kept, so an Activity passed in is not retained.
        AppContextHolder.getInstance().setContext(context.getApplicationContext());
        this.appId = appId;
        this.customController = customController;
        this.init = true;
    }

    public boolean isInit() {
        return init;
    }

    public VCustomController getCustomController() {
        return customController;
    }

    public String getAppId() {
        return appId;
    }

    public ThirdSdk getThirdSdk() {
        return thirdSdk;
    }

    /** The third-party ad SDKs present: GDT, Kuaishou, TT; isThird when any runs. */
    public static class ThirdSdk {
        private boolean gdt;
        private boolean ks;
        private boolean tt;

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isThird() {
            return gdt || ks || tt;
        }
    }
}
