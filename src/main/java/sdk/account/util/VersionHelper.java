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

    public static boolean isVersionChanged(Context paramContext) {
        boolean bool = true;
        if (PrefsStore.contains(StringDecoder.decode(new byte[]{}, 45), "") && PrefsStore.contains(Decrypter.decrypt2(new byte[]{}, 127), "")) {
            long l1 = getVersionCode(paramContext);
            long l2 = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 175), "", -1L);
            String str = PrefsStore.getString(versionName, "", "");
            if (l1 == l2 && versionName.equals(str)) {
                bool = false;
            }
        }
        return bool;
    }

    public static long getVersionCode(Context paramContext) {
        if (versionCode == -1L) {
            PackageManager packageManager = paramContext.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(paramContext.getPackageName(), 0);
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

    public static void saveVersion(Context paramContext) {
        long l = getVersionCode(paramContext);
        PrefsStore.putLong2(Decrypter.decrypt2(new byte[]{}, 123), "", l);
        String str = versionName;
        PrefsStore.putString2(StringDecoder.decode(new byte[]{}, 129), "", str);
    }
}
