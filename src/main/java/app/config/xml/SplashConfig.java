package app.config.xml;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.assets.AndroidUtils;
import app.boot.AdSdkManager;

import java.util.List;

/**
 * The game's launch settings: values from the manifest's meta-data, and the splash activity, which is the one that
 * the launcher starts.
 */
public class SplashConfig {

    private static final SplashConfig instance = new SplashConfig();

    public static SplashConfig getInstance() {
        return instance;
    }

    public static SplashConfig secondaryText() {
        return instance;
    }

    public String getConfigValue(String key) {
        return AndroidUtils.getMetaDataString(context(), key);
    }

    /** The launcher activity's name as Activity.getLocalClassName gives it, or "" where there is none. */
    public String getSplashActivityName() {
        Context context = context();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            return "";
        }
        String name = found.get(0).activityInfo.name;
        String prefix = context.getPackageName() + ".";
        return name.startsWith(prefix) ? name.substring(prefix.length()) : name;
    }

    private static Context context() {
        return AdSdkManager.getSdkInstance().getContext();
    }
}
