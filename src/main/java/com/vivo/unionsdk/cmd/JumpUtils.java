/*
 * Builds one ACTION_VIEW intent for all four public entry points, which differ only in passing a
 * link or a numeric jump type, and starts it from the given Activity. The intent carries the
 * caller's package and every supplied parameter as extras. It is started only when something on
 * the device resolves it. Each refusal or launch failure is logged and answered with false rather
 * than thrown.
 */
package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * Opens the client app's pages: a page named by its link (or by its number), with the game's package and the named
 * values as extras. Without the client app nothing opens, and the call answers false.
 */
public final class JumpUtils {
    private static final String TAG = "JumpUtils";
    private static final String EXTRA_FROM_PACKAGE = "fromPackage";
    private static final String EXTRA_JUMP_TYPE = "jumpType";

    private JumpUtils() {
    }

    /**
     * The three link-based entry points forward identically, with -1 meaning no jump type, so they
     * behave the same for the same arguments.
     */
    public static boolean jumpToClientActivity(Activity activity, String url, String packageName,
            Map<String, String> params) {
        return start(activity, url, packageName, params, -1);
    }

    public static boolean jumpTo(Activity activity, String url, String packageName, Map<String, String> params) {
        return start(activity, url, packageName, params, -1);
    }

    /**
     * No link is passed, so only the jumpType extra aims the intent. A negative jumpType here
     * makes start refuse the call.
     */
    public static boolean jumpTo(Activity activity, int jumpType, String packageName, Map<String, String> params) {
        return start(activity, null, packageName, params, jumpType);
    }

    public static boolean jumpToGameCenter(Activity activity, String url, String packageName,
            Map<String, String> params) {
        return start(activity, url, packageName, params, -1);
    }

    private static boolean start(Activity activity, String url, String packageName, Map<String, String> params,
            int jumpType) {
        if (activity == null) {
            LOG.w(TAG, "no activity to open the client's page from");
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        intent.putExtra(EXTRA_FROM_PACKAGE, packageName);
        // Zero counts as a real jump type. Only negative values, such as the -1 from the
        // link-based methods, leave the extra off.
        if (jumpType >= 0) {
            intent.putExtra(EXTRA_JUMP_TYPE, jumpType);
        }
        if (params != null) {
            // Parameters are put after fromPackage and jumpType, so a parameter keyed fromPackage
            // or jumpType replaces that extra. A null value is stored as a null string extra.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // An intent with neither a link nor a jump type has no target and is refused before the
        // PackageManager is asked. For example, jumpTo(activity, -1, pkg, null) returns false
        // here. Otherwise, a resolveActivity result of null also returns false.
        if ((intent.getData() == null && jumpType < 0)
                || intent.resolveActivity(activity.getPackageManager()) == null) {
            LOG.w(TAG, "no client page for " + url + " / " + jumpType);
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LOG.w(TAG, "client page not opened", e);
            return false;
        }
    }
}
