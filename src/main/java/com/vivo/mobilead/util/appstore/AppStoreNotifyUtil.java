/*
 * Routes status broadcasts to listeners, keyed by callback id. The flow is to call
 * observeAppStoreNotify with an id and listener, then bindAppStoreNotify with that id, which
 * registers one broadcast receiver. The receiver turns each matching broadcast into an
 * AppStoreNotifyData and hands it to every listener of its id. While the app is in the background,
 * only the latest status per id is stored, and it is replayed when the app returns to the front.
 * Removing the last id unregisters the receiver, clears both maps and drops the singleton.
 */
package com.vivo.mobilead.util.appstore;

import app.util.codec.StringDecoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AppStoreNotifyUtil {

    private static final String APPSTORE_ACTION = null;

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AppStoreNotifyUtil sAppStoreNotifyUtil;

    /**
     * Works as a registered flag: 1 after registerMarketReceiver, back to 0 after
     * unRegisterMarketReceiver, so repeated binds register only once.
     */
    private final AtomicInteger mAppStoreReceiverAtomic = new AtomicInteger(0);

    private AppStoreReceiver mAppStoreReceiver;

    /**
     * Created lazily on the first background delivery; one entry per id, and a later status
     * overwrites an earlier one.
     */
    private Map<String, AppStoreNotifyData> mBackgroundNotifyMap;
    /**
     * Each id maps to a CopyOnWriteArrayList, so listeners can be added or removed while a
     * broadcast is iterating the list.
     */
    private Map<String, List<AppStoreNotifyCallback>> mStatusCallbackMap;

    private AppStoreNotifyUtil() {
        mStatusCallbackMap = new ConcurrentHashMap<>();
    }

    public static AppStoreNotifyUtil getInstance() {
        if (sAppStoreNotifyUtil == null) {
            synchronized (AppStoreNotifyUtil.class) {
                if (sAppStoreNotifyUtil == null) {
                    sAppStoreNotifyUtil = new AppStoreNotifyUtil();
                }
            }
        }
        return sAppStoreNotifyUtil;
    }

    private void registerMarketReceiver() {
        // A second bind while the flag is 1 returns here, so the receiver and front listener are
        // not installed twice.
        if (mAppStoreReceiverAtomic.get() == 1) {
            return;
        }
        mAppStoreReceiverAtomic.incrementAndGet();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver itself also checks the action, against its own decoded constant in
        // onReceive.
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 220));
        if (mAppStoreReceiver == null) {
            mAppStoreReceiver = new AppStoreReceiver(new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
                    // Updates with no callback id are dropped, because no map key could match
                    // them.
                    if (mStatusCallbackMap == null || notifyData == null || TextUtils.isEmpty(notifyData.getStatusCallbackID())) {
                        return;
                    }
                    for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : mStatusCallbackMap.entrySet()) {
                        if (entry != null) {
                            if (notifyData.getStatusCallbackID().equals(entry.getKey())) {
                                // When the app is in the background, the update is stored instead
                                // of delivered; onFront delivers it later.
                                if (InstallToastHelper.from().isBackground()) {
                                    // Keep the latest status until the app returns to the foreground
                                    if (mBackgroundNotifyMap == null) {
                                        mBackgroundNotifyMap = new ConcurrentHashMap<>();
                                    }
                                    mBackgroundNotifyMap.put(notifyData.getStatusCallbackID(), notifyData);
                                } else {
                                    // In the foreground, every non-null listener for the id gets
                                    // the same data object, in list order.
                                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                                        for (AppStoreNotifyCallback callback : entry.getValue()) {
                                            if (callback != null) {
                                                callback.onAppStoreNotifyData(notifyData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // Without a context the receiver is not registered, but the flag stays at 1, so later
        // binds do not retry.
        if (VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().registerReceiver(mAppStoreReceiver, intentFilter);
        }
        InstallToastHelper.from().setAppStatusListener(new InstallToastHelper.AppStatusListener() {
            @Override
            public void onFront() {
                // Only ids that still have listeners are replayed; stored entries for ids that
                // were unbound stay in the map.
                if (mBackgroundNotifyMap != null) {
                    for (Map.Entry<String, AppStoreNotifyData> entry : mBackgroundNotifyMap.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            if (mStatusCallbackMap != null && mStatusCallbackMap.get(entry.getKey()) != null) {
                                if (mStatusCallbackMap.get(entry.getKey()).size() > 0) {
                                    for (AppStoreNotifyCallback callback : mStatusCallbackMap.get(entry.getKey())) {
                                        AppStoreNotifyData appStoreNotifyData = entry.getValue();
                                        String key = entry.getKey();
                                        // The stored entry is removed once the first listener is
                                        // served, but the other listeners in the loop still get
                                        // the same data, because it was read from the entry.
                                        if (callback != null && appStoreNotifyData != null && !TextUtils.isEmpty(key)) {
                                            // Replay the statuses missed while in the background, in order
                                            switch (appStoreNotifyData.getStatus()) {
                                                // Each listener sees the full progression of steps:
                                                // a stored 3 delivers 1, 2 and then the stored 3,
                                                // and a stored 2 delivers 1 and then 2. Any other
                                                // status, such as the default 0, delivers nothing
                                                // but is still removed below.
                                                case 1:
                                                    callback.onAppStoreNotifyData(appStoreNotifyData);
                                                    break;
                                                case 2:
                                                    callback.onAppStoreNotifyData(new AppStoreNotifyData(1,
                                                            appStoreNotifyData.getStatusCallbackID()));
                                                    callback.onAppStoreNotifyData(appStoreNotifyData);
                                                    break;
                                                case 3:
                                                    callback.onAppStoreNotifyData(new AppStoreNotifyData(1,
                                                            appStoreNotifyData.getStatusCallbackID()));
                                                    callback.onAppStoreNotifyData(new AppStoreNotifyData(2,
                                                            appStoreNotifyData.getStatusCallbackID()));
                                                    callback.onAppStoreNotifyData(appStoreNotifyData);
                                                    break;
                                            }
                                            if (mBackgroundNotifyMap != null) {
                                                mBackgroundNotifyMap.remove(key);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    private void unRegisterMarketReceiver() {
        // Returns early unless registered, so a second unregister does not call unregisterReceiver
        // again.
        if (mAppStoreReceiverAtomic.get() == 0) {
            return;
        }
        mAppStoreReceiverAtomic.decrementAndGet();
        if (mAppStoreReceiver != null && VivoAdHelper.from().getContext() != null) {
            VivoAdHelper.from().getContext().unregisterReceiver(mAppStoreReceiver);
        }
        if (mBackgroundNotifyMap != null) {
            mBackgroundNotifyMap.clear();
        }
        // Dropping the singleton makes the next getInstance build a fresh instance, with a new
        // empty callback map and its flag at 0.
        sAppStoreNotifyUtil = null;
        if (mStatusCallbackMap != null) {
            mStatusCallbackMap.clear();
        }
    }

    /**
     * Registers only when the id was observed first; an id with no listeners is ignored here.
     */
    public void bindAppStoreNotify(String callbackId) {
        if (!TextUtils.isEmpty(callbackId) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(callbackId)) {
                registerMarketReceiver();
            }
        }
    }

    /**
     * True only for a non-empty id that currently has a key in the callback map.
     */
    public boolean isHaveObserved(String statusCallbackID) {
        if (!TextUtils.isEmpty(statusCallbackID) && mStatusCallbackMap != null &&
                mStatusCallbackMap.containsKey(statusCallbackID)) {
            return true;
        }
        return false;
    }

    /**
     * Matching is by reference (==), not equals, so an equal but separate listener object returns
     * false.
     */
    public boolean isObserve(String statusCallbackID, AppStoreNotifyCallback callback) {
        if (TextUtils.isEmpty(statusCallbackID) || callback == null) {
            return false;
        }
        if (mStatusCallbackMap == null) {
            return false;
        }
        List<AppStoreNotifyCallback> list = mStatusCallbackMap.get(statusCallbackID);
        if (list != null && list.size() > 0) {
            for (AppStoreNotifyCallback cb : list) {
                if (cb == callback) {
                    return true;
                }
            }
        }
        return false;
    }

    public void observeAppStoreNotify(String statusCallbackID, AppStoreNotifyCallback callback) {
        if (!TextUtils.isEmpty(statusCallbackID) && callback != null) {
            if (mStatusCallbackMap != null) {
                // The first listener for an id creates its list; later ones are appended, and
                // adding the same listener twice makes it run twice per update.
                if (!mStatusCallbackMap.containsKey(statusCallbackID)) {
                    List<AppStoreNotifyCallback> list = new CopyOnWriteArrayList<>();
                    list.add(callback);
                    mStatusCallbackMap.put(statusCallbackID, list);
                } else {
                    List<AppStoreNotifyCallback> callbacks = mStatusCallbackMap.get(statusCallbackID);
                    if (callbacks != null) {
                        callbacks.add(callback);
                    }
                }
            }
        }
    }

    /**
     * Removes every listener for the id at once, and unregisters when it was the last id.
     */
    public void unBindAppStoreNotify(String statusCallbackID) {
        if (!TextUtils.isEmpty(statusCallbackID) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(statusCallbackID)) {
                mStatusCallbackMap.remove(statusCallbackID);
                if (mStatusCallbackMap.size() == 0) {
                    unRegisterMarketReceiver();
                }
            }
        }
    }

    /**
     * Removes the listener from each id's list that holds it; ConcurrentHashMap lets entries be
     * removed while its entrySet is being iterated.
     */
    public void unBindAppStoreNotify(AppStoreNotifyCallback callback) {
        if (callback != null && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.size() > 0) {
                for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : mStatusCallbackMap.entrySet()) {
                    if (entry != null) {
                        List<AppStoreNotifyCallback> list = entry.getValue();
                        if (list != null && list.size() > 0 && list.contains(callback)) {
                            list.remove(callback);
                            // A list left empty loses its id, so isHaveObserved turns false for
                            // it; if that empties the whole map, everything is torn down.
                            if (list.size() == 0) {
                                mStatusCallbackMap.remove(entry.getKey());
                                if (mStatusCallbackMap.size() == 0) {
                                    unRegisterMarketReceiver();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only parses the Intent; the decision to deliver or store is left to the callback it is
     * given.
     */
    public static class AppStoreReceiver extends BroadcastReceiver {
        private AppStoreNotifyCallback mAppStoreNotifyCallback;

        public AppStoreReceiver(AppStoreNotifyCallback callback) {
            this.mAppStoreNotifyCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action, or a null Intent, are ignored.
            if (intent != null && StringDecoder.decode(new byte[]{}, 153).equals(intent.getAction())) {
                if (mAppStoreNotifyCallback != null) {
                    AppStoreNotifyData notifyData = new AppStoreNotifyData(intent);
                    mAppStoreNotifyCallback.onAppStoreNotifyData(notifyData);
                }
            }
        }
    }
}
