/*
 * Tells whether the installed app version differs from the one stored in PrefsStore.
 * getVersionCode reads the code and name from PackageManager once and caches both in static
 * fields. saveVersion stores them, and isVersionChanged compares against what was stored.
 */
package sdk.account.util;

import app.assets.PrefsStore;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionHelper {
    public static String versionName = "";
    public static long versionCode = -1L;

    /**
     * Returns true when either stored entry is missing or when the code or name differs.
     * versionName is filled only by getVersionCode, which runs first here.
     */
    public static boolean isVersionChanged(Context context) {
        boolean changed = true;
        if (PrefsStore.contains(StringDecoder.decode(new byte[]{}, 45), "") && PrefsStore.contains(Decrypter.decrypt2(new byte[]{}, 127), "")) {
            long currentCode = getVersionCode(context);
            long savedCode = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 175), "", -1L);
            String savedName = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 129), "", "");
            if (currentCode == savedCode && versionName.equals(savedName)) {
                changed = false;
            }
        }
        return changed;
    }

    public static long getVersionCode(Context context) {
        // -1 means the version has not been read yet or the lookup failed, so a failed lookup is
        // tried again on the next call.
        if (versionCode == -1L) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // From API 28 on, the full long version code is read; older releases use the int
                // field.
                if (Build.VERSION.SDK_INT >= 28) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionCode = -1L;
            }
        }
        return versionCode;
    }

    public static void saveVersion(Context context) {
        long code = getVersionCode(context);
        PrefsStore.putLong(Decrypter.decrypt2(new byte[]{}, 123), "", code);
        String name = versionName;
        PrefsStore.putString(StringDecoder.decode(new byte[]{}, 129), "", name);
    }
}
