/*
 * Contract for plugins that TrackingManager creates with Class.newInstance, so a subclass needs an
 * accessible no-argument constructor. A plugin is kept only when init returns true. After that it
 * receives lifecycle, event and pay calls in load order.
 */
package sdk.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class TrackingPlugin {
    /**
     * Receives the Application stored by TrackingManager. Return false to be discarded after
     * instantiation.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onDestroy(Activity activity);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String label);

    /**
     * TrackingManager passes each plugin a fresh copy of the map, so changes stay local to that
     * plugin.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    /**
     * Has an empty default body, so overriding it is optional.
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {
    }

    public abstract void pay(double revenue, double itemCost, int itemCount);

    public abstract void pay(double revenue, String itemName, int itemCount, double itemCost, int payType);
}
