/*
 * A lazily created singleton that forwards setup to the static AdHolder.info object. initialize
 * passes the context and app id through and then registers a callback using maxRetries.
 * applySetting forwards its two arguments. When AdHolder.info is null, neither method touches
 * AdInfo, and initialize logs instead.
 */
package app.cdkey;

import android.content.Context;

import app.core.sdk.platform.account.AdHolder;
import sdk.account.callback.CallbackTag;
import ad.manager.AdInfo;
import app.assets.LogUtil;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class SdkManager {
    public static SdkManager instance;

    public int maxRetries = 100;
    public String sessionToken = null;

    public SdkManager() {
        StringDecoder.decode(new byte[] {}, 254);
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public static interface Callback {
    }

    public void applySetting(boolean enabled, String value) {
        AdInfo adInfo = AdHolder.info;
        if (adInfo != null) {
            adInfo.applySetting(enabled, value);
        }
    }

    public void initialize(Context context, String appId) {
        AdInfo adInfo = AdHolder.info;
        if (adInfo != null) {
            adInfo.initialize(context, appId);

            // Passes maxRetries (100 unless changed) as the first argument, together with an empty
            // anonymous CallbackTag subclass.
            AdHolder.info.registerCallback(maxRetries, new CallbackTag() {
            });
        } else {
            LogUtil.logDebug(StringDecoder.decode(new byte[] {}, 223), Decrypter.decrypt2(new byte[] {}, 126));
        }
    }

    public void setCallback(Callback callback) {
    }

}
