/*
 * Tracks the app's login session for the SDK. init stores the application context and hooks
 * activity lifecycle callbacks, which keep three things in step with the activity stack: the last
 * accepted resumed activity, a per-class resumed map and the callback map. Activities register one
 * account callback per class name. notifyLoginResult persists a login flag, caches the account id
 * and passes the result to every registered callback, reporting each login or cancel. openWebPage
 * uses the tracked activity to host a jump. Calling init first sets the context, package name and
 * app type that the preference write and reports rely on.
 */
package com.vivo.unionsdk.session;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.cache.RecordEntry;
import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.stats.PaymentReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    private static LoginManager instance;
    private Context context;
    private int appType;
    private String packageName;
    /**
     * Set true only on an accepted resume; every other lifecycle callback sets it back to false.
     */
    private boolean resumed;
    private RecordEntry loginInfo;
    /**
     * Last resumed activity that ActivityFilter accepted; cleared only when that same instance is
     * destroyed.
     */
    private Activity currentActivity = null;
    /**
     * Maps canonical class name to its most recent resumed (true) or paused (false) state; entries
     * are never removed.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();
    /**
     * Created lazily on the first registration, so until then notifyLoginResult and
     * onActivityDestroyed skip it.
     */
    private HashMap<String, VivoAccountCallback> callbacks;

    /**
     * Lazily creates the single instance. The method is synchronized on the class and the inner
     * block locks the same monitor, so concurrent first calls still create only one.
     */
    public static synchronized LoginManager getInstance() {
        LoginManager loginManager;
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
            loginManager = instance;
        }
        return loginManager;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first call takes effect; later calls keep the stored state and just log a
        // warning. The application context is kept and cast to Application so lifecycle callbacks
        // can be registered.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = vivoConfigInfo.getAppType();
            LOG.i(StringDecoder.decode(new byte[]{}, 124), Decrypter.decrypt2(new byte[]{}, 243) + this.packageName + StringDecoder.decode(new byte[]{}, 100) + this.appType);
            registerLifecycleCallbacks((Application) this.context);
            return;
        }
        LOG.w(Decrypter.decrypt2(new byte[]{}, 251), Decrypter.decrypt2(new byte[]{}, 12));
    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        // Keyed by canonical class name, so a second instance of the same activity class replaces
        // the first one's callback, and destroying either instance removes it.
        this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    public void notifyLoginResult(int type, RecordEntry recordEntry, int reason) {
        Context context = this.context;
        if (context != null) {
            // Stores true only for a successful login, meaning type 0 with a record. Any other
            // outcome writes false, including type 0 with a null record. commit() writes
            // synchronously.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(StringDecoder.decode(new byte[]{}, 147), type == 0 && recordEntry != null).commit();
        }
        if (recordEntry != null) {
            // The account id is cached whenever a record is given, even for logout or cancel
            // results.
            AccountCache.getInstance(this.context).save(recordEntry.getAccountId());
        }
        HashMap<String, VivoAccountCallback> hashMap = this.callbacks;
        if (hashMap != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : hashMap.entrySet()) {
                VivoAccountCallback value = entry.getValue();
                if (value != null) {
                    if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                        String key = entry.getKey();
                        LOG.d(Decrypter.decrypt2(new byte[]{}, 197), Decrypter.decrypt2(new byte[]{}, 80) + key);
                    }
                    LOG.d(Decrypter.decrypt2(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 121) + value.toString());
                    // Type 0 with a record delivers login data. Type 2 delivers logout with the
                    // reason and sends no report. Anything else counts as a cancel, e.g. type 1 or
                    // type 0 with a null record. Reports are sent inside the loop, so two
                    // registered callbacks produce two reports and no callback means no report.
                    if (type == 0 && recordEntry != null) {
                        value.onVivoAccountLogin(recordEntry.getName(), recordEntry.getOpenId(), recordEntry.getAuthToken());
                        reportStatus(type, recordEntry.getAccountId(), recordEntry.getOpenId());
                    } else if (type == 2) {
                        value.onVivoAccountLogout(reason);
                    } else {
                        value.onVivoAccountLoginCancel();
                        reportStatus(type, null, null);
                    }
                }
            }
        }
    }

    private void reportStatus(int type, String accountId, String openId) {
        // Type 0 maps to one status value, type 2 to null and every other type to a second value;
        // the map also carries two fixed entries.
        String status = type == 0 ? StringDecoder.decode(new byte[]{}, 183) : type != 2 ? StringDecoder.decode(new byte[]{}, 25) : null;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 116));
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 200), status);
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 173), Decrypter.decrypt2(new byte[]{}, 205));
        PaymentReporter.reportWithPackageAndTrans(hashMap, this.context, this.appType, this.packageName, accountId, openId);
    }

    public void reportMessage(String message) {
        // The message text is not sent; whether it is empty only selects which of two fixed values
        // is reported.
        PaymentReporter.reportWithParams(this.context, StringDecoder.decode(new byte[]{}, 252), new String[]{TextUtils.isEmpty(message) ? StringDecoder.decode(new byte[]{}, 251) : StringDecoder.decode(new byte[]{}, 207)});
    }

    public void openWebPage(Activity activity, String url, int i) {
        // Only http or https URLs pass URLUtil.isNetworkUrl; anything else returns without
        // jumping.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 83), String.valueOf(1001));
        hashMap.put(StringDecoder.decode(new byte[]{}, 219), url);
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 167), String.valueOf(i));
        // Prefer the last resumed activity as the host for the jump.
        Activity hostActivity = this.currentActivity;
        if (hostActivity == null) {
            hostActivity = activity;
        }
        // The host may be the tracked activity, but the package name always comes from the
        // activity passed in, which therefore must be non-null.
        JumpUtils.jumpToClientActivity(hostActivity, Decrypter.decrypt2(new byte[]{}, 26), activity.getPackageName(), hashMap);
    }

    public RecordEntry getLoginInfo() {
        return this.loginInfo;
    }

    public void setLoginInfo(RecordEntry recordEntry) {
        this.loginInfo = recordEntry;
    }

    public boolean hasResumedActivity() {
        // True when any class's most recent recorded state is resumed; a class is only marked true
        // when ActivityFilter accepts it.
        return this.activityStates.containsValue(true);
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LoginManager.this.resumed = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LoginManager.this.resumed = false;
                // Compares instances, so destroying a different activity keeps the current host.
                if (LoginManager.this.currentActivity == activity) {
                    LoginManager.this.currentActivity = null;
                }
                if (LoginManager.this.callbacks != null) {
                    LoginManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LoginManager.this.resumed = false;
                // Pause records false for every activity class, filtered or not.
                LoginManager.this.activityStates.put(activity.getClass().getCanonicalName(), false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Activities rejected by ActivityFilter are ignored here: they don't become the
                // openWebPage host and aren't marked resumed.
                if (ActivityFilter.accept(activity.getClass().getCanonicalName())) {
                    LoginManager.this.currentActivity = activity;
                    LoginManager.this.resumed = true;
                    LoginManager.this.activityStates.put(activity.getClass().getCanonicalName(), true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                LoginManager.this.resumed = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LoginManager.this.resumed = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LoginManager.this.resumed = false;
            }
        });
    }
}
