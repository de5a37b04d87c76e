/*
 * Keeps one AdDownload per app package so that several install buttons showing the same ad app
 * share one download and its progress. A second map holds one install callback per package; a
 * broadcast receiver, registered once, fires and removes that callback when the package is added.
 * Both maps are concurrent, so these methods may be called from different threads.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告应用的下载：每个应用（按包名）一个 {@link AdDownload}，下载按钮挂在上面看进度；应用装好时回调
 */
public class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();

    /**
     * Keyed by package name; an entry stays until removeDownload(pkgName) drops it.
     */
    private final ConcurrentHashMap<String, AdDownload> downloads = new ConcurrentHashMap<>();
    /**
     * One callback per package; a later add replaces the earlier one.
     */
    private final ConcurrentHashMap<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver installReceiver;

    /** 一个应用装好了 */
    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    public static AdDownloadManager from() {
        return INSTANCE;
    }

    /** 下载按钮挂到它的应用的下载上（没有时新建） */
    public void addDownload(AdInstallView view, ADItemData adItemData) {
        // Ads without app info or a package name cannot be keyed, so they are ignored.
        NormalAppInfo appInfo = adItemData != null ? adItemData.getNormalAppInfo() : null;
        if (appInfo == null || appInfo.getAppPackage() == null) {
            return;
        }
        AdDownload download = downloads.get(appInfo.getAppPackage());
        if (download == null) {
            download = new AdDownload(adItemData);
            // If two threads create a download for the same package at once, putIfAbsent keeps the
            // first and the other's new object is dropped, so both views join one download.
            AdDownload running = downloads.putIfAbsent(appInfo.getAppPackage(), download);
            if (running != null) {
                download = running;
            }
        }
        // Adding the same view twice is left to AdDownload.addView to handle.
        download.addView(view);
    }

    /**
     * Detaches one view but keeps the download entry for other views.
     */
    public void removeDownload(String pkgName, AdInstallView view) {
        AdDownload download = pkgName != null ? downloads.get(pkgName) : null;
        if (download != null) {
            download.removeView(view);
        }
    }

    /**
     * Drops the whole entry; views still attached are no longer reachable through this manager.
     */
    public void removeDownload(String pkgName) {
        if (pkgName != null) {
            downloads.remove(pkgName);
        }
    }

    public void addInstallCallback(String pkgName, InstallCallback callback) {
        if (pkgName != null && callback != null) {
            // put replaces any callback already waiting for this package.
            installCallbacks.put(pkgName, callback);
        }
    }

    public void removeInstallCallback(String pkgName) {
        if (pkgName != null) {
            installCallbacks.remove(pkgName);
        }
    }

    /** 开始收听应用安装的广播（一次），装好的应用有回调时回调它 */
    public synchronized void registerInstall() {
        Context context = VivoAdHelper.from().getContext();
        // A second call after a successful registration does nothing; a call without context
        // leaves installReceiver null so a later call can register.
        if (installReceiver != null || context == null) {
            return;
        }
        // The receiver reads the maps when each broadcast arrives, so callbacks added after
        // registration are still found.
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String pkgName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
                // remove before calling, so each callback fires at most once even when a package
                // is added again.
                InstallCallback callback = pkgName != null ? installCallbacks.remove(pkgName) : null;
                if (callback != null) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: data URI; without this scheme the filter would
        // not match them, and getSchemeSpecificPart above then gives the package name.
        filter.addDataScheme("package");
        // Registered on VivoAdHelper's context as it was at this call.
        context.registerReceiver(installReceiver, filter);
    }
}
