/*
 * Lifecycle callbacks keep a list of activity class names, a foreground flag and the last resumed
 * activity. That activity is the context used to register the broadcast receiver, look up app
 * labels and build popups. Install records are added with addInstallInfo and flagged by show when
 * the receiver fires; both run on a private handler thread, so the map is touched from that one
 * thread. A flagged, recent record is shown through PromptPop on the main thread, at most once per
 * interval, and only while the app is in front. The receiver is unregistered once the map empties.
 * registerActivity and a first resume must come before addReceiver, which does nothing while no
 * activity has been resumed.
 */
package com.vivo.mobilead.installtoast;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.util.PromptPop;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InstallToastHelper {

    private static final String TAG = InstallToastHelper.class.getSimpleName();

    /**
     * Registration counter: addReceiver registers only while it is 0 and then raises it to 1, and
     * removeReceiver unregisters only while it is above 0.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    /**
     * showToast uses this main-looper handler because PromptPop is built with an Activity.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Handler mHandler;

    /**
     * Last resumed activity, null until the first resume; every method that needs a context
     * returns early while it is null.
     */
    private Activity mContext;

    private PromptPop mPromptPop;
    /**
     * Minimum gap between popups in ms; the default of 300000 is five minutes.
     */
    private long mIntervalTime = FIVE_MIN;
    /**
     * Starts at 0, so the first flagged record passes the interval check.
     */
    private long mLastShowTime;
    /**
     * When false, addInstallInfo and addReceiver do nothing, but show still handles records that
     * already exist.
     */
    private boolean isShow = true;
    private static final int FIVE_MIN = 300000;
    private static final int TEN_MIN = 600000;

    /**
     * Simple class names in creation order, with no duplicates; the last one counts as the top
     * activity. Two live instances of one class share one entry.
     */
    private final LinkedList<String> activityTasks = new LinkedList<>();
    private boolean isBackground = false;

    private AppStatusListener appStatusListener;

    private AppInstallReceiver mReceiver;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying any activity cancels the current popup, not only the activity that showed
            // it.
            if (mPromptPop != null) {
                mPromptPop.cancel();
                mPromptPop = null;
            }
            removeActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only a pause of the top activity marks the app as in the background; isTopActivity
            // also returns true when the list is empty.
            if (isTopActivity(activity)) {
                isBackground = true;
                if (appStatusListener != null) {
                    appStatusListener.onBackground();
                }
                AppBackgroundManager.getInstance().toBackground();
                AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Any resume marks the app as in front and makes that activity the context for later
            // calls.
            isBackground = false;
            if (appStatusListener != null) {
                appStatusListener.onFront();
            }
            AppBackgroundManager.getInstance().toFront();
            AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            mContext = activity;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }

        String activityName = activity.getClass().getSimpleName();
        boolean contain = activityTasks.contains(activityName);
        if (!contain) {
            activityTasks.add(activityName);
        }
    }

    /**
     * The holder creates INSTANCE on the first from() call, and class initialisation makes it one
     * instance; the constructor starts the handler thread.
     */
    public static class InstallToastHelperHolder {
        private final static InstallToastHelper INSTANCE = new InstallToastHelper();

        private InstallToastHelperHolder() {}
    }

    public static InstallToastHelper from() {
        return InstallToastHelperHolder.INSTANCE;
    }

    /**
     * Returns an empty string when there is no context, the package is unknown, or the lookup
     * throws; showToast reads an empty name as "show nothing".
     */
    private String getAppName(String packageName) {
        if (mContext == null) {
            return "";
        }
        PackageManager pm = mContext.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                return pm.getApplicationLabel(info).toString();
            }
        } catch (Exception e) {
            // no op
        }
        return "";
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }

        // Removes the first entry with this simple name.
        activityTasks.remove(activity.getClass().getSimpleName());
    }

    /**
     * Keyed by package. Insertion order is kept, so show picks the oldest flagged record first.
     */
    private LinkedHashMap<String, AppInfo> mAppInfos = new LinkedHashMap<>();

    private HandlerThread mHandlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 228));

    /**
     * The thread is started before getLooper, which returns null for a thread that was never
     * started.
     */
    private InstallToastHelper() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private void removeInstallInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        mAppInfos.remove(packageName);
    }

    public void addInstallInfo(final String appPackage) {
        if (!isShow) {
            return;
        }
        // An existing record is left as it is, so calling again does not reset its install time.
        // needToast stays false until show flags it.
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }
                AppInfo oldInfo = mAppInfos.get(appPackage);
                if (oldInfo == null) {
                    AppInfo newInfo = new AppInfo();
                    newInfo.setAppPackage(appPackage);
                    newInfo.setInstallTime(System.currentTimeMillis());
                    newInfo.setNeedToast(false);
                    mAppInfos.put(appPackage, newInfo);
                }
            }
        });
    }

    public void addReceiver() {
        if (!isShow || mContext == null) {
            return;
        }
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Because of this check, repeated calls register a single receiver until
                // removeReceiver brings the counter back to 0. If registration throws, the counter
                // stays at 1 and later calls do not retry.
                if (mInteger.get() == 0) {
                    mInteger.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder.decode(new byte[]{}, 136));
                    filter.addDataScheme(Decrypter.decrypt2(new byte[]{}, 247));
                    mReceiver = new AppInstallReceiver();
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter);
                        }
                    } catch (Exception e) {
                        VADLog.e(Decrypter.decrypt2(new byte[]{}, 217),
                                Decrypter.decrypt2(new byte[]{}, 137));
                    }
                }
            }
        });
    }

    public Activity getActivity() {
        return mContext;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public LinkedList<String> getActivitys() {
        return activityTasks;
    }

    /**
     * Returns the most recently added name, or "" when the list is empty.
     */
    public String getTopActivityStr() {
        if (activityTasks.isEmpty()) {
            return "";
        }
        return activityTasks.getLast();
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isFront() {
        return !isBackground;
    }

    /**
     * Falls back to true when the list is empty or the activity has no usable class name.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityTasks.size() != 0 && activity != null && activity.getClass() != null
                && !TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            String nowActivity = activity.getClass().getSimpleName();
            return nowActivity.equals(activityTasks.get(activityTasks.size() - 1));
        }
        return true;
    }

    public void registerActivity(Application application) {
        if (application == null) return;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Runs on the caller's thread and is not posted. The counter drops before unregistering, so
     * even if unregistering throws, the next addReceiver will register again.
     */
    public void removeReceiver() {
        if (mContext == null) {
            return;
        }
        if (mInteger.get() > 0) {
            mInteger.decrementAndGet();
            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                VADLog.e(TAG, StringDecoder.decode(new byte[]{},  154));
            }
        }
    }

    public void setAppStatusListener(AppStatusListener appStatusListener) {
        this.appStatusListener = appStatusListener;
    }

    /**
     * Negative values are ignored. With 0, a popup is allowed whenever any time has passed,
     * because the check is a strict greater-than.
     */
    public void setIntervalTime(long intervalTime) {
        if (intervalTime < 0) {
            return;
        }
        mIntervalTime = intervalTime;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void show(final String appPackage) {
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }
                // A package that addInstallInfo never recorded is ignored.
                AppInfo appInfo = mAppInfos.get(appPackage);
                if (appInfo == null) {
                    return;
                }
                appInfo.setNeedToast(true);
                // Example: with an interval of 300000, a last show at 1,000,000 and now at
                // 1,250,000, the gap of 250000 is too short. The record stays flagged, and a later
                // show call can display it.
                boolean showTimeOk = System.currentTimeMillis() - mLastShowTime > mIntervalTime;
                if (isFront() && showTimeOk) {
                    try {
                        // Each flagged record is removed before its age is checked. Records older
                        // than TEN_MIN are dropped silently, and the first recent one is shown;
                        // later flagged records stay for a future call.
                        Iterator<Map.Entry<String, AppInfo>> iterator = mAppInfos.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, AppInfo> next = iterator.next();
                            AppInfo nextInfo = next.getValue();
                            if (!nextInfo.isNeedToast()) {
                                continue;
                            }
                            String nextPackage = next.getKey();
                            removeInstallInfo(nextPackage);
                            // Example: a record installed at t and flagged at t+700000 is
                            // discarded, since 700000 > 600000. The iterator is rebuilt because
                            // the map was changed directly, and the old iterator would throw
                            // ConcurrentModificationException on its next step.
                            if (System.currentTimeMillis() - nextInfo.getInstallTime() > TEN_MIN) {
                                // the map was changed, so start iterating again
                                iterator = mAppInfos.entrySet().iterator();
                                continue;
                            }
                            // The time is stamped before showToast, so the interval starts even if
                            // showToast later finds no name and shows nothing.
                            mLastShowTime = System.currentTimeMillis();
                            showToast(nextPackage);
                            break;
                        }
                    } catch (Exception e) {
                        VADLog.e(StringDecoder.decode(new byte[]{}, 250),
                                StringDecoder.decode(new byte[]{}, 103) + e.getMessage());
                    }
                    // Reached only while in front and past the interval; with no records left, the
                    // receiver is unregistered.
                    if (mAppInfos.size() == 0) {
                        removeReceiver();
                    }
                }
            }
        });
    }

    /**
     * onFront fires on every resume, and onBackground fires when the top activity pauses.
     */
    public interface AppStatusListener {
        void onFront();

        void onBackground();
    }

    public void showToast(final String appPackage) {
        if (mContext == null) {
            return;
        }
        mMainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String appName = getAppName(appPackage);
                    if (TextUtils.isEmpty(appName)) {
                        return;
                    }

                    // The previous popup is cancelled first, so at most one popup from this helper
                    // stays visible.
                    if (mPromptPop != null) {
                        mPromptPop.cancel();
                    }
                    mPromptPop = new PromptPop(mContext);
                    mPromptPop.show(appPackage, appName);
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode(new byte[]{},  225),
                            Decrypter.decrypt2(new byte[]{}, 68));
                }
            }
        });
    }
}
