/*
 * Looks up the app's string resources by name through the context of the shared AdSdkManager
 * instance, falling back to a default when no such name exists. getInstance and sharedInstance
 * return the same eagerly created singleton.
 */
package app.data.strings;

import android.content.Context;
import android.content.res.Resources;

import app.boot.AdSdkManager;

/** The app's string resources by name; the default, or "", where there is none of that name. */
public class StringProvider {

    private static final StringProvider instance = new StringProvider();

    public static StringProvider getInstance() {
        return instance;
    }

    public static StringProvider sharedInstance() {
        return instance;
    }

    public String getString(String name) {
        return getString(name, "");
    }

    public String getString(String name, String defaultValue) {
        Context context = AdSdkManager.getSdkInstance().getContext();
        Resources resources = context.getResources();
        // getIdentifier returns 0 when this package has no string of that name, so the check picks
        // defaultValue rather than passing 0 to getString(int), which would throw.
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? resources.getString(id) : defaultValue;
    }

    public String lookup(String name) {
        return getString(name);
    }
}
