/*
 * Carries one native ad entry. The constructor fills the app id, package name, icon URL and click
 * URL, and setInfo adds the id, type, title and index. toJson then writes all eight fields into a
 * single JSON object string. The fields are public and stay null until they are assigned, for
 * example when setInfo was never called.
 */
package ad.manager;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

public class NativeAdInfo {
    public String appId;
    public String clickUrl;
    public int index;
    public String packageName;
    public String type;
    /**
     * The appName argument is stored in packageName, which is what getPackageName returns.
     */
    public NativeAdInfo(String appId2, String appName, String iconUrl2, String clickUrl2) {
        this.appId = appId2;
        this.packageName = appName;
        this.iconUrl = iconUrl2;
        this.clickUrl = clickUrl2;
    }

    public String getPackageName() {
        return this.packageName;
    }
    public String iconUrl;
    public String id;

    public void setInfo(String id2, String t, String title2, int index2) {
        this.id = id2;
        this.type = t;
        this.title = title2;
        this.index = index2;
    }

    public String title;

    public String toJson() {
        JSONObject jSONObject = new JSONObject();
        // Each JSON key comes from a Decrypter or StringDecoder call rather than a literal, so
        // renaming a field here does not change its key.
        String key = Decrypter.decrypt(new byte[]{}, 50);
        try {
            jSONObject.put(key, this.index);
            jSONObject.put(Decrypter.decrypt(new byte[]{}, 174), this.id);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 249), this.type);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 114), this.title);
            jSONObject.put(Decrypter.decrypt(new byte[]{}, 223), this.appId);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 33), this.packageName);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 88), this.iconUrl);
            jSONObject.put(StringDecoder.decode(new byte[]{}, 58), this.clickUrl);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
