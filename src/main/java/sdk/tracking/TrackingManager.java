/*
 * Sends Android application and activity lifecycle callbacks, analytics events and payments to
 * TrackingPlugin instances that are loaded by reflection from XML config entries. It also forwards
 * lifecycle calls and events to TrackerManager and EventStore. applicationOnCreate must run before
 * init. It stores the Application, parses the config into two static class-name lists and loads
 * the classes in the create list. init then loads the classes in the init list, once. Only plugins
 * whose init returns true join the list that later callbacks iterate.
 */
package sdk.tracking;

import app.assets.AssetLoader;
import app.assets.SettingsStore;
import app.assets.LogUtil;
import app.cache.Singleton;
import app.config.xml.SplashConfig;
import app.data.strings.StringProvider;
import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.loader.Bootstrap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TrackingManager extends Singleton {
    /**
     * Filled by loadClassConfig. These lists are static, so all instances share them, and every
     * loadClassConfig call clears them. A class named in both lists is instantiated twice.
     */
    private static final List<String> initClassNames = new ArrayList();
    private static final List<String> createClassNames = new ArrayList();
    /**
     * Set by setActiveFlag. getActiveFlag returns it only when reading the config throws.
     */
    private int activeFlag = 0;
    /**
     * Holds only plugins whose init returned true, in load order. Every lifecycle, event and pay
     * method iterates it.
     */
    private final List<TrackingPlugin> plugins = new ArrayList();
    /**
     * Makes the body of init run at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Null until applicationAttachBaseContext or applicationOnCreate stores it. While null,
     * loadClassConfig collects nothing.
     */
    private Application application = null;

    private void loadInitClasses() {
        // Reads the static init list. Before applicationOnCreate fills it, this loads nothing.
        for (String loadPluginClass : initClassNames) {
            loadPluginClass(loadPluginClass);
        }
    }

    // Instantiates the named class as a tracking plugin or a module initializer.
    private boolean loadPluginClass(String name) {
        // A null name is rejected before any logging or reflection.
        if (name == null) {
            return false;
        }
        LogUtil.logDebug(Decrypter.decrypt(new byte[]{}, 245), name);
        try {
            Class cls = Class.forName(name);
            // A plugin is kept only if its init returns true, but the method returns true either
            // way, meaning the class was recognized and instantiated.
            if (TrackingPlugin.class.isAssignableFrom(cls)) {
                TrackingPlugin trackingPlugin = (TrackingPlugin) cls.newInstance();
                if (trackingPlugin.init(this.application)) {
                    this.plugins.add(trackingPlugin);
                }
                return true;
            } else if (!ModuleInitializer.class.isAssignableFrom(cls)) {
                return false;
            } else {
                ((ModuleInitializer) cls.newInstance()).init(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Reads the XML config entries and collects the class names they list.
    private void loadClassConfig() {
        // Clearing happens before the null check, so a call without an Application leaves both
        // lists empty.
        initClassNames.clear();
        createClassNames.clear();
        if (this.application == null) {
            return;
        }
        String str;
        try {
            // If looking up the config name fails, the method returns with both lists empty.
            str = StringProvider.sharedInstance().lookup(Decrypter.decrypt(new byte[]{}, 217));
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
        String tag = Decrypter.decrypt(new byte[]{}, 153);
        List loadAllEntries;
        try {
            LogUtil.logDebugEvent(tag, StringDecoder.decode(new byte[]{}, 21) + str);
            loadAllEntries = AssetLoader.loadAllEntries(this.application, str);
        } catch (Throwable th) {
            th.printStackTrace();
            return;
        }
        String messageTag = Decrypter.decrypt(new byte[]{}, 46);
        try {
            LogUtil.logDebugMessage(messageTag, Decrypter.decrypt(new byte[]{}, 192) + loadAllEntries.size());
            // A malformed entry throws out of the loop. Names from earlier entries stay, and later
            // entries are skipped.
            int i = 0;
            while (i < loadAllEntries.size()) {
                // getBytes uses the platform default charset.
                Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) loadAllEntries.get(i)).getBytes()));
                Element documentElement = parse.getDocumentElement();
                if (documentElement != null) {
                    // Only the first element with this tag is read, and its text content is used
                    // as a class name.
                    Element element = (Element) documentElement.getElementsByTagName(Decrypter.decrypt(new byte[]{}, 59)).item(0);
                    // Duplicates are skipped. For example, entries naming A, B, A give the list
                    // [A, B].
                    if (!(element == null || initClassNames.contains(element.getTextContent()))) {
                        initClassNames.add(element.getTextContent());
                    }
                    Element createElement = (Element) documentElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 182)).item(0);
                    if (!(createElement == null || createClassNames.contains(createElement.getTextContent()))) {
                        createClassNames.add(createElement.getTextContent());
                    }
                }
                i++;
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    public static TrackingManager getInstance() {
        return (TrackingManager) Singleton.getInstance(TrackingManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Unlike the other activity callbacks, this one only reaches plugins and not
        // TrackerManager.
        for (TrackingPlugin onActivityResult : this.plugins) {
            onActivityResult.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (TrackingPlugin onCreate : this.plugins) {
            onCreate.onCreate(activity);
        }
        LogUtil.logDebugEvent(Decrypter.decrypt(new byte[]{}, 106), Decrypter.decrypt(new byte[]{}, 12));
        // TrackerManager.stopAll runs only after every plugin has handled onCreate.
        TrackerManager.sharedInstance().stopAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (TrackingPlugin onDestroy : this.plugins) {
            onDestroy.onDestroy(activity);
        }
        // The destroyed activity is passed on to TrackerManager.onActivityShown.
        TrackerManager.sharedInstance().onActivityShown(activity);
    }

    public void activityOnPause(Activity activity) {
        for (TrackingPlugin onPause : this.plugins) {
            onPause.onPause(activity);
        }
        LogUtil.logDebugEvent(Decrypter.decrypt(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 163));
        TrackerManager.sharedInstance().pauseAll();
    }

    public void activityOnResume(Activity activity) {
        for (TrackingPlugin onResume : this.plugins) {
            onResume.onResume(activity);
        }
        LogUtil.logDebugEvent(Decrypter.decrypt(new byte[]{}, 120), Decrypter.decrypt(new byte[]{}, 171));
        TrackerManager.sharedInstance().resumeAll();
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // Only stores the Application. Config loading waits for applicationOnCreate.
        this.application = application;
        LogUtil.logDebugEvent(Decrypter.decrypt(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 64));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        // Must come before the loop, because it fills createClassNames.
        loadClassConfig();
        for (String loadPluginClass : createClassNames) {
            loadPluginClass(loadPluginClass);
        }
        String message = StringDecoder.decode(new byte[]{}, 104) + createClassNames.size() + Decrypter.decrypt(new byte[]{}, 88) + initClassNames.size();
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 216), message);
    }

    public void event(String eventID, String label) {
        // Reaches plugins only. Unlike the map overload, it skips TrackerManager and EventStore.
        for (TrackingPlugin event : this.plugins) {
            event.event(getApplication(), eventID, label);
        }
    }

    public void event(String eventID, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap();
        }
        String message = StringDecoder.decode(new byte[]{}, 123) + eventID + Decrypter.decrypt(new byte[]{}, 77) + map.toString();
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 104), message);
        // A private copy, so nothing downstream gets the caller's map. Each plugin also gets its
        // own fresh copy, so one plugin's changes never reach the next.
        HashMap map2 = new HashMap();
        try {
            if (map.size() > 0) {
                map2.putAll(map);
            }
            for (TrackingPlugin plugin : this.plugins) {
                plugin.event(getApplication(), eventID, new HashMap(map2));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // keyBehaviorEvent and EventStore receive the same map2 instance.
        keyBehaviorEvent(eventID, map2);
        EventStore.getInstance().recordEvent(eventID, map2);
    }

    public int getActiveFlag() {
        try {
            // A config value takes priority and is saved as the launch count. For example, "3"
            // calls saveLaunchCount(3) and returns 3. A non-numeric value throws
            // NumberFormatException, which is caught and returns the field.
            String value = SplashConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 2));
            if (!TextUtils.isEmpty(value)) {
                int parseInt = Integer.parseInt(value);
                TrackerManager.sharedInstance().saveLaunchCount(parseInt);
                return parseInt;
            }
            // With no config value, this returns the stored int, or 0 if none. The activeFlag
            // field is not consulted here.
            return SettingsStore.getInt(Decrypter.decrypt(new byte[]{}, 227), 0);
        } catch (Throwable th) {
            th.printStackTrace();
            String message = StringDecoder.decode(new byte[]{}, 143) + th;
            LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 13), message);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void init() {
        // The log line is written on every call, but the guarded work runs only once.
        LogUtil.logDebugEvent(StringDecoder.decode(new byte[]{}, 222), Decrypter.decrypt(new byte[]{}, 155));
        if (!this.initialized) {
            this.initialized = true;
            // Bootstrap.start runs before the init-list classes are loaded, and
            // TrackerManager.init runs last.
            Bootstrap.start();
            loadInitClasses();
            TrackerManager.sharedInstance().init();
        }
    }

    public boolean isQueryEventTrigger(String eventId) {
        return EventStore.getInstance().isEventTriggered(eventId);
    }

    public void keyBehaviorEvent(String eventID, HashMap<String, String> eventParams) {
        // A non-null map is passed to TrackerManager as is, without copying.
        HashMap<String, String> hashMap = eventParams == null ? new HashMap() : eventParams;
        String message = StringDecoder.decode(new byte[]{}, 82) + eventID + StringDecoder.decode(new byte[]{}, 213) + hashMap;
        LogUtil.logDebugEvent(Decrypter.decrypt(new byte[]{}, 162), message);
        TrackerManager.sharedInstance().event(eventID, hashMap);
    }

    public void pay(double revenue, double itemCost, int itemCount) {
        // Payments reach plugins only.
        for (TrackingPlugin pay : this.plugins) {
            pay.pay(revenue, itemCost, itemCount);
        }
    }

    public void pay(double revenue, String itemName, int itemCount, double itemCost, int payType) {
        for (TrackingPlugin pay : this.plugins) {
            pay.pay(revenue, itemName, itemCount, itemCost, payType);
        }
    }

    public int queryAdTypeDisPlayCount(String adType) {
        // The ad type becomes the key suffix that EventStore appends to its prefix.
        return EventStore.getInstance().getAdDisplayCount(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return EventStore.getInstance().getAdDisplayIgnoreOutsideCount(adType);
    }

    public long queryEventTriggerNewTime(String eventId) {
        return EventStore.getInstance().getEventTriggerTime(eventId);
    }

    public void registerMonitorEvent(ArrayList<String> list) {
        EventStore.getInstance().registerMonitorEvents(list);
    }

    public void setActiveFlag(int activeFlag) {
        // Also saves the value as the launch count.
        this.activeFlag = activeFlag;
        TrackerManager.sharedInstance().saveLaunchCount(this.activeFlag);
    }

    public void setAppointEventListener(EventStore.EventCallback listener) {
        EventStore.getInstance().setEventCallback(listener);
    }
}
