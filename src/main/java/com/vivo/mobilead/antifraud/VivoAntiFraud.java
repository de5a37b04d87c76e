/*
 * Static entry point of the anti-fraud module. create stores the app in AppContextHolder, fills in
 * the option's package name, publishes the option, opens DeviceIdManager2's stores and, when the
 * option has a report address, starts DeviceIdManager's polling. Other classes read the published
 * option, for example DeviceInfoCollector for the app id and package, and the registered server-id
 * callback receives the report's answer.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.Set;

/**
 * The anti-fraud module: keeps the options it was created with, opens the device-id stores of the app and
 * reports the device's facts to the option's address, whose answer carries the server's id for the device.
 */
public final class VivoAntiFraud {

    /**
     * Volatile so background threads see what create publishes; null until create succeeds.
     */
    public static volatile VivoOption option;
    private static volatile IServerSmidCallback serverIdCallback;

    private VivoAntiFraud() {
    }

    /** Starts the module for the app; false when there is no app or no option. */
    public static boolean create(Application app, VivoOption vivoOption) {
        if (app == null || vivoOption == null) {
            return false;
        }
        // Set first, since the other readers take the context from AppContextHolder.
        AppContextHolder.context = app;
        AppContextHolder.appContext = app;
        // Always taken from the app; VivoOption has no setter for it.
        vivoOption.packageName = app.getPackageName();
        // Published before the stores open and polling starts, so both see a complete option.
        option = vivoOption;
        DeviceIdManager2.getInstance().init(vivoOption.getAppId(), vivoOption.getPackageName());
        // Without an address there is nowhere to report, so polling is not started.
        if (vivoOption.isReportEnabled()) {
            DeviceIdManager.getInstance().startPolling();
        }
        return true;
    }

    /**
     * The last callback registered replaces any earlier one, and null clears it.
     */
    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    /** The server's id for the device, or why there is none. */
    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int errorCode);
    }

    /** The device id that {@link DeviceIdManager#requestDeviceId} finds. */
    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /** What the module is created with. */
    public static class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        /**
         * Empty by default, and no setter here changes it.
         */
        private String channel = "";
        private String packageName;
        private Set<String> notCollect;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** Where the device's facts are reported. */
        public String getUrl() {
            return url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        /** The facts that the media doesn't let the module collect. */
        public void setNotCollect(Set<String> notCollect) {
            this.notCollect = notCollect;
        }

        public Set<String> getDisabledItems() {
            return notCollect;
        }

        public String getChannel() {
            return channel;
        }

        public String getPackageName() {
            return packageName;
        }

        /**
         * Always "release".
         */
        public String getBuildType() {
            return "release";
        }

        /** Reports are sent when there is an address to send them to. */
        public boolean isReportEnabled() {
            // An empty string counts as no address.
            return url != null && !url.isEmpty();
        }

        /** Whether the report is signed with the option's key. */
        public boolean isFlagEnabled() {
            // Signing is on only when the key is non-empty.
            return publicKey != null && !publicKey.isEmpty();
        }
    }
}
