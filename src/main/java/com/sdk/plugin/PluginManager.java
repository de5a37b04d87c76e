/*
 * Forwards analytics calls to every AnalyticsProvider plugin it has loaded, and is shared through
 * Singleton.getInstance. applicationAttachBaseContext has to run first. It reads the bundled XML
 * configs, collects the distinct plugin class names, creates an instance of each into the plugins
 * list, and only then forwards its own call. Every other method just walks that list, so calls
 * made before it reach no plugin. Many event methods also copy the event to TrackingManager
 * through reportKeyBehavior. init runs once and sends start-up events, plus one extra event on the
 * first run as recorded in SettingsStore.
 */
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
    /**
     * Filled only by loadPlugin, one instance per distinct class name in config order. loadPlugins
     * appends without clearing, so it must run once per process, or each provider would receive
     * every call twice. ArrayList is not synchronized, so adding to it while another thread
     * iterates can throw ConcurrentModificationException.
     */
    private final List<AnalyticsProvider> plugins = new ArrayList();
    /**
     * -1 means not probed yet, 0 means the probe failed or is still running, and 1 means
     * TrackingManager can be used.
     */
    private int trackerState = -1;

    /**
     * Set before the work starts, so an exception during plugin init or the start-up events still
     * blocks any retry.
     */
    private boolean inited = false;


    // Reads plugin class names from the bundled XML configs and instantiates them
    private void loadPlugins(Context context) {
        List<String> classNames = new ArrayList();
        try {
            // AssetLoader returns the text of each matching bundled entry, and the lookup key
            // comes from StringProvider. A null or empty list leaves classNames empty, so no
            // plugin loads.
            List<String> xmls = AssetLoader.loadAllEntries(context, StringProvider.sharedInstance().lookup(StringDecoder.decode(new byte[]{}, 52)));
            if (xmls != null && xmls.size() != 0) {
                for (String xml : xmls) {
                    // A parse error in any entry is caught outside the loop, so the remaining
                    // entries are skipped, but names already collected are still loaded below.
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    InputStream stream = new ByteArrayInputStream(xml.getBytes());
                    Element root = builder.parse(stream).getDocumentElement();
                    if (root != null) {
                        // Only the first matching tag in each document counts, and repeated names
                        // are dropped. For example, two configs that name the same class produce a
                        // single entry and a single instance.
                        Element pluginTag = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 101)).item(0);
                        if (pluginTag != null && !classNames.contains(pluginTag.getTextContent())) {
                            classNames.add(pluginTag.getTextContent());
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
        // Runs outside the try, so plugins found before a parse failure are still loaded.
        for (String className : classNames) {
            loadPlugin(className, context);
        }
    }

    /**
     * Loads through this class's own class loader, and keeps only classes that implement
     * AnalyticsProvider. Exceptions such as a missing class or no accessible no-argument
     * constructor are swallowed, so that plugin is left out without any log.
     */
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

    /**
     * The probe catches Throwable, so a missing tracking library or a failing getInstance turns
     * tracking off instead of crashing. The result is cached and never retried for the life of
     * this instance.
     */
    public void reportKeyBehavior(String eventId, HashMap<String, String> params) {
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
        // In state 0 the event is dropped without notice.
        if (this.trackerState == 1) {
            TrackingManager.getInstance().keyBehaviorEvent(eventId, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onDestroy(activity);
        }
    }


    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Loads the plugins before forwarding the call, so this must be the first call into the
     * manager; every other method iterates the list it fills.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double coin, int triggerId) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.bonus(coin, triggerId);
        }
    }

    public void bonus(String item, int number, double coin, int triggerId) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.bonus(item, number, coin, triggerId);
        }
    }

    public void buy(String item, int number, double coin) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.buy(item, number, coin);
        }
    }

    /**
     * Unlike most forwarders, this catches Throwable around the whole loop. A plugin that throws
     * stops the later plugins, but the error never reaches the caller.
     */
    public void crashUpload(String type, HashMap<String, Object> info) {
        try {
            for (AnalyticsProvider plugin : this.plugins) {
                plugin.crashUpload(type, info);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * There are two paths. An empty id, or one without the prefix, goes to each plugin's plain
     * event and to tracking with null params. A prefixed id is rebuilt with session timing and
     * passed to the map overload instead.
     */
    public void event(Context context, String eventId) {
        if (TextUtils.isEmpty(eventId) || !eventId.startsWith(StringDecoder.decode(new byte[]{}, 65))) {
            for (AnalyticsProvider plugin : this.plugins) {
                plugin.event(context, eventId);
            }
            reportKeyBehavior(eventId, null);
            return;
        }
        // Prefixed events carry the elapsed session time, capped at 40
        HashMap<String, String> hashMap = new HashMap<>();
        int timePassed = SessionTimer.getShared().getElapsedSeconds();
        String str2 = "";
        // For example, 25 elapsed seconds puts "25" under the else-branch key. 90 seconds puts
        // "40" under the capped key, plus one fixed entry. The uncapped count, "25" or "90", is
        // then stored under one more key below.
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
        event(context, eventId, hashMap);
    }

    /**
     * A null value falls back to the two-argument overload, where prefixed ids gain session
     * timing. Otherwise tracking gets a one-entry map keyed by the event id, so id "x" with value
     * "3" sends {x=3}.
     */
    public void event(Context context, String eventId, String value) {
        if (value == null) {
            event(context, eventId);
            return;
        }
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.event(context, eventId, value);
        }
        HashMap<String, String> param = new HashMap<>(1);
        param.put(eventId, value);
        reportKeyBehavior(eventId, param);
    }


    /**
     * new HashMap(map) throws NullPointerException for a null map, and the catch below means
     * nothing is sent. Each plugin and the tracker get separate copies, so one receiver changing
     * its map cannot affect the next. A plugin that throws skips the rest, tracking included.
     */
    public void event(Context context, String eventId, HashMap<String, String> map) {
        try {
            HashMap copy = new HashMap(map);
            for (AnalyticsProvider plugin : this.plugins) {
                plugin.event(context, eventId, new HashMap(copy));
            }
            reportKeyBehavior(eventId, new HashMap(copy));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Passes the caller's map as it is, without copying it and without a tracking copy of the
     * event.
     */
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.eventValue(context, eventId, map, value);
        }
    }

    /**
     * The tracking id is a fixed prefix followed by the level; stars go only to the plugins.
     */
    public void failLevel(String level, String stars) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.failLevel(level, stars);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 61));
        sb.append(level);
        reportKeyBehavior(sb.toString(), null);
    }

    public void finishLevel(String level, String stars) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.finishLevel(level, stars);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Decrypter.decrypt2(new byte[]{}, 91));
        sb.append(level);
        reportKeyBehavior(sb.toString(), null);
    }

    public void init(Context context) {
        if (!inited) {
            inited = true;
            for (AnalyticsProvider plugin : this.plugins) {
                plugin.init(context);
            }
            // Stores 1 before firing the event, so an exception during the event still leaves the
            // first run marked as done. An unset value reads as the default 0.
            if (SettingsStore.getInt(Decrypter.decrypt2(new byte[]{}, 105), 0) == 0) {
                SettingsStore.putInt(StringDecoder.decode(new byte[]{}, 180), 1);
                event(context, Decrypter.decrypt2(new byte[]{}, 93));
            }
            // Fired on every init, after the first-run event whenever that one fires.
            event(context, Decrypter.decrypt2(new byte[]{}, 233));
        }
    }


    /**
     * Adds four DeviceInfo2 readings, each turned into a string, to the caller's map. A non-null
     * map is changed in place, so the caller sees the added entries, and any existing entries
     * under those keys are overwritten. Unlike event, this makes no copy per plugin, so every
     * plugin gets the same map instance, and nothing goes to tracking.
     */
    public void limitedEvent(Context context, String eventId, HashMap<String, String> map) {
        HashMap<String, String> params = map;
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(Decrypter.decrypt2(new byte[]{}, 39), DeviceInfo2.getWifiSsid());
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(DeviceInfo2.getVolumeLevel());
        params.put(StringDecoder.decode(new byte[]{}, 126), sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(DeviceInfo2.getBatteryTemperature());
        params.put(StringDecoder.decode(new byte[]{}, 229), sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(DeviceInfo2.getBatteryLevel());
        params.put(Decrypter.decrypt2(new byte[]{}, 212), sb3.toString());

        for (AnalyticsProvider plugin : this.plugins) {
            plugin.event(context, eventId, params);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coin, int payType) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.pay(cash, coin, payType);
        }
    }

    public void pay(double cash, String item, int number, double coin, int payType) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.pay(cash, item, number, coin, payType);
        }
    }

    public void profileSignIn(String uid) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.profileSignIn(uid);
        }
    }

    public void profileSignIn(String provider, String uid) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.profileSignIn(provider, uid);
        }
    }

    public void profileSignOff() {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.profileSignOff();
        }
    }

    /**
     * Same catch as crashUpload: an exception from one plugin skips the rest without reaching the
     * caller.
     */
    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
        try {
            for (AnalyticsProvider plugin : this.plugins) {
                plugin.realTimeUpload(eventId, params);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    /**
     * Like the level events, tracking gets a fixed prefix plus the number, so level 7 appends "7".
     */
    public void setPlayerLevel(int level) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.setPlayerLevel(level);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 33));
        sb.append(level);
        reportKeyBehavior(sb.toString(), null);
    }

    public void startLevel(String level) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.startLevel(level);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(Decrypter.decrypt2(new byte[]{}, 238));
        sb.append(level);
        reportKeyBehavior(sb.toString(), null);
    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String parameter) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.trackCustomParameter(parameter);
        }
    }

    public void use(String item, int number, double coin) {
        for (AnalyticsProvider plugin : this.plugins) {
            plugin.use(item, number, coin);
        }
    }
}
