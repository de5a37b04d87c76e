/*
 * Unrelated static helpers for config parsing, package versions, device and window checks, process
 * info and APK signer digests. The only shared state is appContext. packageInfo stores the
 * application context on every lookup, and isThirdApp reads it. So isThirdApp answers true until
 * some version lookup with a non-null context and package has run.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.List;

/** The SDK's small helpers: parsing of config values, versions of installed packages, the process. */
public final class Helpers {
    private static final String TAG = "Helpers";
    /**
     * Set only by packageInfo and read only by isThirdApp.
     */
    private static Context appContext;

    private Helpers() {
    }

    public static boolean stringToBoolean(String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        // Accepts true in any case, or 1, as true, and false in any case, or 0, as false. Any
        // other text, such as yes, returns the default.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return def;
    }

    public static int stringToInt(String value, int def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            // Surrounding blanks are trimmed first, so " 42 " gives 42. An overflowing value such
            // as 99999999999 gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static PackageInfo packageInfo(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return null;
        }
        // Stored before the lookup, so even a failed lookup for a missing package sets the context
        // that isThirdApp uses.
        appContext = context.getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /** The version code of an installed package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        // A null context, an empty package name and a missing package all give -1 alike.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's package and version, as the SDK reports them: package_versionName_versionCode. */
    public static String formatPackageVersion(Context context) {
        if (context == null) {
            return "";
        }
        String pkg = context.getPackageName();
        // For example, package com.example.game with version name 1.2 and code 12 gives
        // com.example.game_1.2_12. These lookups also set appContext.
        return pkg + "_" + getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    public static boolean isVivoMobile() {
        // Either the manufacturer or the brand matching, in any letter case, is enough.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** The SDK runs in the app itself, not loaded as a plugin by the store's service app. */
    public static boolean isDynamicEnv() {
        return false;
    }

    /** The app is a third-party app (not one installed with the system). */
    public static boolean isThirdApp() {
        if (appContext == null) {
            return true;
        }
        ApplicationInfo info = appContext.getApplicationInfo();
        // A missing ApplicationInfo counts as third-party. Otherwise only the FLAG_SYSTEM bit
        // decides, so an updated system app still counts as a system app.
        return info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static void killCurrentProcess() {
        LOG.i(TAG, "kill current process");
        // Kills this process at once; nothing after this call in the caller runs.
        Process.killProcess(Process.myPid());
    }

    /** Opens the link in the app that takes it; whether it opened. */
    public static boolean openByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets the viewer start in its own task. A missing handler throws
            // ActivityNotFoundException, a RuntimeException that is caught below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            LOG.e(TAG, "openByBrowser failed", e);
            return false;
        }
    }

    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        // Only this window flag is checked; system UI visibility settings are not considered.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // API 28 added the static Application.getProcessName. Older releases scan the running
        // processes for this pid instead.
        if (Build.VERSION.SDK_INT >= 28) {
            return android.app.Application.getProcessName();
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo p : list) {
                    if (p.pid == pid) {
                        return p.processName;
                    }
                }
            }
        }
        // When no entry matches, the package name is returned, which is also the main process name
        // by default.
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The SHA-256 of the certificate that signed an APK or jar file (its manifest's or first entry's signer), as lower-case hex; null
     * when the file can't be read or is not signed.
     */
    public static String getSignatureSha256(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try (java.util.jar.JarFile jar = new java.util.jar.JarFile(filePath)) {
            // The manifest entry is preferred. Failing that, the first plain file outside META-INF
            // is used, since the signature files there carry no signer of their own.
            java.util.jar.JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            if (entry == null) {
                java.util.Enumeration<java.util.jar.JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    java.util.jar.JarEntry next = entries.nextElement();
                    if (!next.isDirectory() && !next.getName().startsWith("META-INF/")) {
                        entry = next;
                        break;
                    }
                }
            }
            if (entry == null) {
                return null;
            }
            try (java.io.InputStream in = jar.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                // JarFile verifies an entry only as it is read, so getCertificates returns null
                // until the whole entry has been read.
                while (in.read(buffer) != -1) {
                    // the certificates are known once the entry was read through
                }
            }
            java.security.cert.Certificate[] certificates = entry.getCertificates();
            if (certificates == null || certificates.length == 0) {
                return null;
            }
            // Only the first certificate is hashed, so an entry with several signers reports just
            // one.
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(certificates[0].getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LOG.w(TAG, "no signature read from " + filePath, e);
            return null;
        }
    }
}
