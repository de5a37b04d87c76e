/*
 * Reads string values by fixed key from SplashConfig and turns them into a style code, a target
 * URL, or a page opened in WebActivity. The three open methods differ only in their key:
 * openPageWithFlag uses privacy_url, openFallbackPage uses agreement_url and openPage uses
 * children_privacy_url. One shared instance serves all callers.
 */
package app.request.sign;

import android.app.Activity;
import android.text.TextUtils;

import app.config.xml.SplashConfig;

import com.selnobex.WebActivity;

/**
 * The privacy settings of the consent screen: the style code of the agreement and the addresses of its pages,
 * from the manifest's meta-data; the address of the new version for the update dialog. The pages open in the app's
 * page viewer.
 */
public class RemoteConfig {

    public static final String AGREEMENT_STYLE = "agreement_style";
    public static final String PRIVACY_URL = "privacy_url";
    public static final String AGREEMENT_URL = "agreement_url";
    public static final String CHILDREN_PRIVACY_URL = "children_privacy_url";
    public static final String TARGET_URL = "target_url";

    private static final RemoteConfig sharedInstance = new RemoteConfig();

    public static RemoteConfig getSharedInstance() {
        return sharedInstance;
    }

    /** The agreement's style code, or -1 where none is set. */
    public int getCode() {
        try {
            // Integer.parseInt throws NumberFormatException on null as well as on bad text, so "2"
            // gives 2, while a missing or non-numeric value gives -1.
            return Integer.parseInt(SplashConfig.getInstance().getConfigValue(AGREEMENT_STYLE));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The address of the game's new version, or "" where none is set. */
    public String getTargetUrl() {
        String url = SplashConfig.getInstance().getConfigValue(TARGET_URL);
        // A missing key becomes "", so callers need no null check.
        return url != null ? url : "";
    }

    public void openPageWithFlag(Activity activity, int companyIndex) {
        open(activity, PRIVACY_URL);
    }

    public void openFallbackPage(Activity activity, int companyIndex) {
        open(activity, AGREEMENT_URL);
    }

    public void openPage(Activity activity, int companyIndex) {
        open(activity, CHILDREN_PRIVACY_URL);
    }

    private static void open(Activity activity, String key) {
        String url = SplashConfig.getInstance().getConfigValue(key);
        // A missing or empty value opens nothing, and no error reaches the caller.
        if (!TextUtils.isEmpty(url)) {
            WebActivity.open(activity, url, null);
        }
    }
}
