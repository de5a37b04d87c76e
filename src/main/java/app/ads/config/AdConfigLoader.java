/*
 * Reads one integer setting from the SDK's remote config extras, which hold a JSON object, and
 * returns 0 when there is no config, the extras are empty, the JSON fails to parse or the key is
 * absent.
 */
package app.ads.config;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import app.config.xml.RemoteConfig;
import app.boot.AdSdkManager;
import app.assets.LogUtil;

import android.text.TextUtils;

import org.json.JSONObject;

public class AdConfigLoader {

    public static int loadConfigInt() {
        int ret = 0;
        RemoteConfig config = AdSdkManager.getSdkInstance().getConfig();
        if (config != null) {
            String extras = config.getExtras();
            LogUtil.logDebugMessage(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 192) + extras);
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject rootConfig = new JSONObject(extras);
                    // optInt yields 0 for a missing or non-numeric key, so a default and a stored
                    // 0 look the same to callers.
                    ret = rootConfig.optInt(Decrypter.decode(new byte[]{}, 129));
                    LogUtil.logDebugMessage(Decrypter.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 164) + ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
