package com.sdk.plugin;

import app.analytics.api.AnalyticsProvider;
import app.assets.AssetLoader;
import app.assets.SessionTimer;
import app.assets.SettingsStore;
import app.cache.Singleton;
import app.data.strings.StringProvider;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;
import com.deviceinfo.DeviceInfo2;
import sdk.tracking.TrackingManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PluginManager extends Singleton {
    private final List<AnalyticsProvider> plugins = new ArrayList();
    private int trackerState = -1;

    private boolean inited = false;


    // Reads plugin class names from the bundled XML configs and instantiates them
    private void loadPlugins(Context context) {
        List<String> strings = new ArrayList();
        try {
            List<String> xmls = AssetLoader.loadAllEntries(context, StringProvider.sharedInstance().lookup(StringDecoder.decode(new byte[]{}, 52)));
            if (xmls != null && xmls.size() != 0) {
                for (String xml : xmls) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputStream stream = new ByteArrayInputStream(xml.getBytes());
                    Element root = builder.parse(stream).getDocumentElement();
                    if (root != null) {
                        Element pluginTag = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 101)).item(0);
                        if (pluginTag != null && !strings.contains(pluginTag.getTextContent())) {
                            strings.add(pluginTag.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // as in TrackingManager: the config's file name derives from the app's id, hidden in this build
            e.printStackTrace();
        }
        for (String string : strings) {
            loadPlugin(string, context);
        }
    }

    private void loadPlugin(String className, Context context) {
        if (className == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class mClass = classLoader.loadClass(className);
            if (AnalyticsProvider.class.isAssignableFrom(mClass)) {
                plugins.add((AnalyticsProvider) mClass.newInstance());
            }
        } catch (Exception e) {
        }
    }


    public static PluginManager getInstance() {
        return (PluginManager) Singleton.getInstance(PluginManager.class);
    }

    public void reportKeyBehavior(String str, HashMap<String, String> hashMap) {
        // Probe once whether the tracking library is available
        if (this.trackerState == -1) {
            this.trackerState = 0;
            try {
                TrackingManager.getInstance();
                this.trackerState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.trackerState == 1) {
            TrackingManager.getInstance().keyBehaviorEvent(str, hashMap);
        }
    }

    public void activityOnActivityResult(Activity activity, int i, int i2, Intent data) {
        for (AnalyticsProvider next : this.plugins) {
            next.onActivityResult(activity, i, i2, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider next : this.plugins) {
            next.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider next : this.plugins) {
            next.onDestroy(activity);
        }
    }


    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider next : this.plugins) {
            next.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider next : this.plugins) {
            next.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        for (AnalyticsProvider next : this.plugins) {
            next.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsProvider next : this.plugins) {
            next.applicationOnCreate(application);
        }
    }

    public void bonus(double d, int i) {
        for (AnalyticsProvider next : this.plugins) {
            next.bonus(d, i);
        }
    }

    public void bonus(String str, int i, double d, int i2) {
        for (AnalyticsProvider next : this.plugins) {
            next.bonus(str, i, d, i2);
        }
    }

    public void buy(String str, int i, double d) {
        for (AnalyticsProvider next : this.plugins) {
            next.buy(str, i, d);
        }
    }

    public void crashUpload(String str, HashMap<String, Object> hashMap) {
        try {
            for (AnalyticsProvider next : this.plugins) {
                next.crashUpload(str, hashMap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void event(Context context, String str) {
        if (TextUtils.isEmpty(str) || !str.startsWith(StringDecoder.decode(new byte[]{}, 65))) {
            for (AnalyticsProvider next : this.plugins) {
                next.event(context, str);
            }
            reportKeyBehavior(str, null);
            return;
        }
        // Prefixed events carry the elapsed session time, capped at 40
        HashMap<String, String> hashMap = new HashMap<>();
        int timePassed = SessionTimer.getShared().getElapsedSeconds();
        String str2 = "";
        if (timePassed > 40) {
            StringBuilder sb = new StringBuilder();
            sb.append(str2);
            sb.append(40);
            hashMap.put(Decrypter.decrypt2(new byte[]{}, 178), sb.toString());

            hashMap.put(Decrypter.decrypt2(new byte[]{}, 173), Decrypter.decrypt2(new byte[]{}, 244));
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str2);
            sb2.append(timePassed);
            hashMap.put(StringDecoder.decode(new byte[]{}, 125), sb2.toString());
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(str2);
        sb3.append(timePassed);
        hashMap.put(Decrypter.decrypt2(new byte[]{}, 9), sb3.toString());
        event(context, str, hashMap);
    }

    public void event(Context context, String str, String str2) {
        if (str2 == null) {
            event(context, str);
            return;
        }
        for (AnalyticsProvider next : this.plugins) {
            next.event(context, str, str2);
        }
        HashMap<String, String> param = new HashMap<>(1);
        param.put(str, str2);
        reportKeyBehavior(str, param);
    }


    public void event(Context context, String str, HashMap<String, String> hashMap) {
        try {
            HashMap hashMap2 = new HashMap(hashMap);
            for (AnalyticsProvider next : this.plugins) {
                next.event(context, str, new HashMap(hashMap2));
            }
            reportKeyBehavior(str, new HashMap(hashMap2));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void eventValue(Context context, String str, HashMap<String, String> hashMap, int i) {
        for (AnalyticsProvider next : this.plugins) {
            next.eventValue(context, str, hashMap, i);
        }
    }

    public void failLevel(String str, String str2) {
        for (AnalyticsProvider next : this.plugins) {
            next.failLevel(str, str2);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 61));
        sb.append(str);
        reportKeyBehavior(sb.toString(), null);
    }

    public void finishLevel(String str, String str2) {
        for (AnalyticsProvider next : this.plugins) {
            next.finishLevel(str, str2);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Decrypter.decrypt2(new byte[]{}, 91));
        sb.append(str);
        reportKeyBehavior(sb.toString(), null);
    }

    public void init(Context context) {
        if (!inited) {
            inited = true;
            for (AnalyticsProvider next : this.plugins) {
                next.init(context);
            }
            if (SettingsStore.getInt(Decrypter.decrypt2(new byte[]{}, 105), 0) == 0) {
                SettingsStore.putInt(StringDecoder.decode(new byte[]{}, 180), 1);
                event(context, Decrypter.decrypt2(new byte[]{}, 93));
            }
            event(context, Decrypter.decrypt2(new byte[]{}, 233));
        }
    }


    public void limitedEvent(Context context, String str, HashMap<String, String> hashMap) {
        HashMap<String, String> hashMap2 = hashMap;
        if (hashMap2 == null) {
            hashMap2 = new HashMap<>();
        }
        hashMap2.put(Decrypter.decrypt2(new byte[]{}, 39), DeviceInfo2.getWifiSsid());
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(DeviceInfo2.getVolumeLevel());
        hashMap2.put(StringDecoder.decode(new byte[]{}, 126), sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(DeviceInfo2.getBatteryTemperature());
        hashMap2.put(StringDecoder.decode(new byte[]{}, 229), sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(DeviceInfo2.getBatteryLevel());
        hashMap2.put(Decrypter.decrypt2(new byte[]{}, 212), sb3.toString());

        for (AnalyticsProvider next : this.plugins) {
            next.event(context, str, hashMap2);
        }
    }

    public void onPageEnd(String str) {
        for (AnalyticsProvider next : this.plugins) {
            next.onPageEnd(str);
        }
    }

    public void onPageStart(String str) {
        for (AnalyticsProvider next : this.plugins) {
            next.onPageStart(str);
        }
    }

    public void pay(double d, double d2, int i) {
        for (AnalyticsProvider next : this.plugins) {
            next.pay(d, d2, i);
        }
    }

    public void pay(double d, String str, int i, double d2, int i2) {
        for (AnalyticsProvider next : this.plugins) {
            next.pay(d, str, i, d2, i2);
        }
    }

    public void profileSignIn(String str) {
        for (AnalyticsProvider next : this.plugins) {
            next.profileSignIn(str);
        }
    }

    public void profileSignIn(String str, String str2) {
        for (AnalyticsProvider next : this.plugins) {
            next.profileSignIn(str, str2);
        }
    }

    public void profileSignOff() {
        for (AnalyticsProvider next : this.plugins) {
            next.profileSignOff();
        }
    }

    public void realTimeUpload(String str, HashMap<String, Object> hashMap) {
        try {
            for (AnalyticsProvider next : this.plugins) {
                next.realTimeUpload(str, hashMap);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setAccountId(String str) {
        for (AnalyticsProvider next : this.plugins) {
            next.setAccountId(str);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsProvider next : this.plugins) {
            next.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl10) {
        for (AnalyticsProvider next : this.plugins) {
            next.setOpenGLContext(gl10);
        }
    }

    public void setPlayerLevel(int i) {
        for (AnalyticsProvider next : this.plugins) {
            next.setPlayerLevel(i);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 33));
        sb.append(i);
        reportKeyBehavior(sb.toString(), null);
    }

    public void startLevel(String str) {
        for (AnalyticsProvider next : this.plugins) {
            next.startLevel(str);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Decrypter.decrypt2(new byte[]{}, 238));
        sb.append(str);
        reportKeyBehavior(sb.toString(), null);
    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsProvider next : this.plugins) {
            next.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String str) {
        for (AnalyticsProvider next : this.plugins) {
            next.trackCustomParameter(str);
        }
    }

    public void use(String str, int i, double d) {
        for (AnalyticsProvider next : this.plugins) {
            next.use(str, i, d);
        }
    }
}
