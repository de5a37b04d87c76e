/*
 * Receives the app store status notices it was registered for, one notice per call.
 */
package com.vivo.mobilead.util.appstore;

/** Hears the app store's status notices for an ad's download (by its status callback id). */
public interface AppStoreNotifyCallback {

    void onAppStoreNotifyData(AppStoreNotifyData notifyData);
}
