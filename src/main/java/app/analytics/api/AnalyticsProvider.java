/*
 * Abstract base that each analytics plugin extends. init and setDebugMode set the plugin up, and
 * the application and activity hooks mirror the Android lifecycle calls. The event, page, level,
 * payment, item and account methods record what happens in the game. Every abstract method must be
 * implemented, while the last five have empty bodies, so a plugin overrides only the ones it uses.
 */
package app.analytics.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plugin of com.sdk.plugin.PluginManager, named in the plugin config: it is told the application's and
 * the activities' lifecycle and the game's events. The calls a plugin need not serve do nothing.
 */
public abstract class AnalyticsProvider {

    public abstract boolean init(Context context);

    public abstract void setDebugMode(boolean isDebugMode);

    /**
     * The application hooks take the Application itself, so a plugin can act before any Activity
     * is handed to it.
     */
    public abstract void applicationAttachBaseContext(Application application);

    public abstract void applicationOnCreate(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Carries the arguments of Activity.onActivityResult unchanged.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String value);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int value);

    public abstract void onPageStart(String pageName);

    public abstract void onPageEnd(String pageName);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String stars);

    public abstract void failLevel(String level, String stars);

    /**
     * The first pay form records only amounts and a pay type; the second adds the item and its
     * count.
     */
    public abstract void pay(double cash, double coin, int payType);

    public abstract void pay(double cash, String item, int number, double coin, int payType);

    public abstract void buy(String item, int number, double coin);

    public abstract void use(String item, int number, double coin);

    public abstract void bonus(double coin, int triggerId);

    public abstract void bonus(String item, int number, double coin, int triggerId);

    public abstract void profileSignIn(String uid);

    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    public abstract void setFirstLaunchEvent(Context context, List<String> list);

    /**
     * Takes a GL10 from the javax.microedition OpenGL ES binding that Android uses.
     */
    public abstract void setOpenGLContext(GL10 gl);

    public void setAccountId(String accountId) {
    }

    public void trackCommonParameter(Map<String, Object> map) {
    }

    public void trackCustomParameter(String parameter) {
    }

    /**
     * The upload calls take Object values, unlike the String maps of the event methods.
     */
    public void crashUpload(String type, HashMap<String, Object> info) {
    }

    public void realTimeUpload(String eventId, HashMap<String, Object> params) {
    }
}
