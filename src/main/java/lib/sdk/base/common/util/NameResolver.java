/*
 * A lazily created singleton that matches a page name against the files at the asset root,
 * ignoring the last extension. It falls back to the name itself.
 */
package lib.sdk.base.common.util;

import android.content.Context;

import java.io.IOException;

/** Finds the asset that holds a page by the page's name: the asset of that name with any extension. */
public class NameResolver {

    private static NameResolver instance;

    private final Context context;

    private NameResolver(Context context) {
        // Only the application context is kept, since the singleton outlives any caller.
        this.context = context.getApplicationContext();
    }

    public static synchronized NameResolver getInstance(Context context) {
        if (instance == null) {
            instance = new NameResolver(context);
        }
        return instance;
    }

    public String resolve(String name) {
        try {
            String[] assets = context.getAssets().list("");
            if (assets != null) {
                for (String asset : assets) {
                    int dot = asset.lastIndexOf('.');
                    // "index.html" matches "index" and "a.b.html" matches "a.b". ".index" matches
                    // only whole, because dot must be above 0.
                    if (asset.equals(name) || (dot > 0 && asset.substring(0, dot).equals(name))) {
                        return asset;
                    }
                }
            }
        } catch (IOException ignored) {
        }
        // No match, or a listing error, returns the name unchanged.
        return name;
    }
}
