/*
 * Base for full-screen SDK pages driven by a host activity. The constructor captures the activity,
 * the command's parameters and the requesting package. The host forwards lifecycle calls to no-op
 * hooks that subclasses override.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

/**
 * A full page of the SDK shown in an activity that hosts it, made of the parameters of the command that asks for it,
 * for the game (callerId, by its package) that asked. The host hands it its activity's lifecycle.
 */
public abstract class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String callerId;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        // A null map becomes an empty one, so subclasses can read params without a null check.
        this.params = params == null ? new HashMap<>() : params;
        String caller = activity.getCallingPackage();
        // getCallingPackage is null unless the activity was started for a result, so callerId then
        // falls back to the host's own package.
        this.callerId = TextUtils.isEmpty(caller) ? activity.getPackageName() : caller;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }

    public void onCreate() {
    }

    /** Whether the page took the back key; a page that does not leaves it to its activity. */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void lockOrientation() {
    }
}
