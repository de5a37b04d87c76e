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
 * One analytics plugin that the plugin service (com.sdk.plugin.PluginManager) loads and hands each event and
 * lifecycle step to; a plugin overrides what it reports, the rest does nothing.
 */
public abstract class AnalyticsProvider {

    public boolean init(Context context) {
        return true;
    }

    public void setDebugMode(boolean isDebugMode) {
    }

    public void applicationAttachBaseContext(Application application) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String value) {
    }

    public void event(Context context, String eventId, HashMap<String, String> map) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    public void crashUpload(String message, HashMap<String, Object> map) {
    }

    public void realTimeUpload(String event, HashMap<String, Object> map) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setPlayerLevel(int level) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String stars) {
    }

    public void failLevel(String level, String stars) {
    }

    public void pay(double cash, double coin, int payType) {
    }

    public void pay(double cash, String item, int number, double coin, int payType) {
    }

    public void buy(String item, int number, double coin) {
    }

    public void use(String item, int number, double coin) {
    }

    public void bonus(double coin, int triggerId) {
    }

    public void bonus(String item, int number, double coin, int triggerId) {
    }

    public void profileSignIn(String uid) {
    }

    public void profileSignIn(String provider, String uid) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String accountId) {
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
    }

    public void setOpenGLContext(GL10 gl) {
    }

    public void trackCommonParameter(Map<String, Object> map) {
    }

    public void trackCustomParameter(String parameter) {
    }
}
