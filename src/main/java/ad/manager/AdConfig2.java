package ad.manager;

import app.cache.Singleton;
import app.http.client.HttpHelper;
import app.http.client.HttpResult;
import app.ads.base.common.messaging.AdHolder;
import app.ads.base.common.messaging.callback.AnalyticsCallback;
import app.messaging.task.Task;
import app.messaging.task.TaskExecutor;
import app.assets.Base64Strings;
import app.assets.LogUtil;
import app.assets.PrefsStore;
import app.boot.AdSdkManager;
import app.boot.StatsReporter;
import app.config.xml.RemoteConfig;
import app.data.strings.StringProvider;
import app.util.codec.Decrypter;
import app.util.codec.text.cipher.Decrypter2;

import android.content.Context;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo2;
import com.nativebridge.NativeAdBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Singleton holding values read from XML asset files and resolving the id
 * that is passed to the native bridge.
 */
public class AdConfig2 extends Singleton {
    public HashMap<String, String> configMap;
    public RemoteConfig adapter;
    public boolean initialized;

    public AdConfig2() {
        super();
        Decrypter2.decrypt(new byte[] {}, 66);
        this.configMap = new HashMap<String, String>();
        this.adapter = null;
        this.initialized = false;
    }

    public static AdConfig2 sharedInstance() {
        return (AdConfig2)getInstance(AdConfig2.class);
    }

    public RemoteConfig resolveAdapter(Context context) {
        if(this.adapter == null) {
            this.adapter = RemoteConfig.load(context);
        }

        return this.adapter;
    }

    // Reads one key/value pair from each matching XML file in the asset folder, only once.
    public void loadConfig(Context ctx) {
        if(this.initialized) {
            return;
        }

        this.initialized = true;
        this.configMap.clear();

        try {
            String assetDir = StringProvider.sharedInstance().lookup(Decrypter.decrypt2(new byte[] {}, 214));
            String[] configFiles = ctx.getAssets().list(assetDir);
            if(configFiles != null && configFiles.length > 0) {
                for(int i = 0; i < configFiles.length; ++i) {
                    String fileName = configFiles[i];
                    if(!fileName.endsWith(Decrypter.decrypt2(new byte[] {}, 119))) {
                        continue;
                    }

                    InputStream is = ctx.getAssets().open(assetDir + Decrypter.decrypt2(new byte[] {}, 149) + fileName);
                    DocumentBuilderFactory docBuilder = DocumentBuilderFactory.newInstance();
                    Document doc = docBuilder.newDocumentBuilder().parse(is);
                    Element root = doc.getDocumentElement();
                    if(root != null) {
                        NodeList nl = root.getElementsByTagName(Decrypter.decrypt2(new byte[] {}, 173));
                        String key = null;

                        if(nl.item(0) != null) {
                            key = nl.item(0).getTextContent();
                        }

                        if(key != null && !(this.configMap.containsKey(key))) {
                            NodeList valueNl = root.getElementsByTagName(Decrypter2.decrypt(new byte[] {}, 151));
                            if(valueNl.item(0) != null) {
                                this.configMap.put(key.toLowerCase(), valueNl.item(0).getTextContent());
                            }
                        }
                    }
                }
            }
        }
        catch(IOException e) {
        }
        catch(ParserConfigurationException e) {
        }
        catch(SAXException e) {
        }
    }

    // Takes the id from the SDK config, falling back to the stored value, and reports which source was used.
    public final String resolveId() {
        RemoteConfig config = AdSdkManager.getSdkInstance().getConfig();
        HashMap<String, String> results = new HashMap<String, String>();
        String cfg = config != null ? config.getRawJson() : "";
        results.put(Decrypter.decrypt2(new byte[] {}, 138), Decrypter.decrypt2(new byte[] {}, 198));
        if(TextUtils.isEmpty(cfg)) {
            results.put(Decrypter2.decrypt(new byte[] {}, 96), Decrypter.decrypt2(new byte[] {}, 117));
            cfg = PrefsStore.getString(Decrypter2.decrypt(new byte[] {}, 170), Decrypter.decrypt2(new byte[] {}, 27), "");
        }

        if(TextUtils.isEmpty(cfg)) {
            results.put(Decrypter.decrypt2(new byte[] {}, 3), Decrypter2.decrypt(new byte[] {}, 12));
        }

        AnalyticsCallback cb = AdHolder.analyticsCallback;
        if(cb != null) {
            Context sdkCtx = AdSdkManager.getSdkInstance().getContext();
            cb.logEvent(sdkCtx, Decrypter2.decrypt(new byte[] {}, 2), results);
        }

        return cfg;
    }

    public void reportStartup(Context ctx) {
        StatsReporter.reportKey(Decrypter2.decrypt(new byte[] {}, 118));
        String prefix = DeviceInfo2.getEncryptedToken(Decrypter.decrypt2(new byte[] {}, 211), Decrypter2.decrypt(new byte[] {}, 117));
        LogUtil.logDebugMessage(Decrypter.decrypt2(new byte[] {}, 127), Decrypter2.decrypt(new byte[] {}, 28) + prefix);
        JSONObject payload = new JSONObject();

        try {
            payload.put(Decrypter2.decrypt(new byte[] {}, 124), DeviceInfo2.getDisplayId());
            payload.put(Decrypter.decrypt2(new byte[] {}, 164), DeviceInfo2.getSettingsId());
            payload.put(Decrypter2.decrypt(new byte[] {}, 11), DeviceInfo2.getDeviceId());
        }
        catch(JSONException e) {
        }

        String encoded = prefix + Base64Strings.encode(payload.toString());
        TaskExecutor.getInstance().execute(new Task() {
            @Override
            public void doWork() {
                HttpHelper helper = new HttpHelper();
                HttpResult result = helper.postString(encoded, "");
                StatsReporter.reportKey(Decrypter.decrypt2(new byte[] {}, 72));
                String body = result.getBody();
                PrefsStore.putString(Decrypter.decrypt2(new byte[] {}, 131), Decrypter.decrypt2(new byte[] {}, 108), body);
            }
        });
    }

    public boolean tryStart() {
        String id = this.resolveId();
        boolean ready = false;
        if(!TextUtils.isEmpty(id) && AdSdkManager.getSdkInstance().isReady()) {
            NativeAdBridge.start(id);
            ready = true;
        }

        return ready;
    }
}
