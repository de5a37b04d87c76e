/*
 * Holds one app-wide integer state and sends each change to registered ActivityStateListener
 * objects. setup wires a ForegroundActivityTracker to the application lifecycle callbacks and
 * seeds it with the given activity list. That tracker listens here and pushes new states back
 * through setState. A listener added late gets the steps leading to the current state replayed on
 * the UI thread.
 */
package com.vivo.unionsdk.activity;

import app.util.codec.Decrypter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracker.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityMonitor {
    /**
     * The holder class is initialized on first use of getInstance, so the single instance is
     * created lazily and exactly once.
     */
    public static class ActivityMonitorHolder{
        private static final ActivityMonitor instance = new ActivityMonitor();

        public static ActivityMonitor getInstance() {
            return instance;
        }

    }
    private int state = 1;
    private List<ActivityStateListener> listeners = new ArrayList<>();
    public static ActivityMonitor getInstance(){
        return ActivityMonitorHolder.getInstance();
    }
    private ForegroundActivityTracker tracker = new ForegroundActivityTracker();

    private ActivityMonitor(){

    }
    // Replays the states leading up to the current one to a newly added listener.
    private void notifyListenerState(ActivityStateListener listener) {
        // This value is read now, so the replay reflects the state at the moment of registration
        // even if setState runs before the posted task. For example, state 5 replays 1, 2, 3.
        int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if(currentState == 2 || currentState == 6){
                    listener.onStateChanged(2);
                }
                if(currentState == 3 || currentState == 5 || currentState == 7){
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if(currentState == 4){
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }

    public void setup(Context context, SparseArray<ActivityInfo> activityList) {
        // Callbacks are registered first, and restoreActivities then skips keys they have already
        // recorded, so live entries win over restored ones.
        this.tracker.register(context);
        this.tracker.restoreActivities(activityList);
    }

    public Activity getTopActivity() {
        return tracker.getTopActivity();
    }
    public int getState(){
        return state;
    }

    public void addListener(ActivityStateListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
        // This runs even when the listener was already present, so adding it again replays the
        // sequence again.
        notifyListenerState(listener);
    }
    public void removeListener(ActivityStateListener listener){
        listeners.remove(listener);
    }

    public void setState(int state) {
        // Setting the current value again only logs, so listeners hear only real changes.
        if(this.state == state){
            String strLog = Decrypter.decrypt(new byte[]{}, 243) + state;
            LOG.d(Decrypter.decrypt(new byte[]{}, 44), strLog);
            return;
        }
        this.state = state;
        String strLog = Decrypter.decrypt(new byte[]{}, 244) + state;
        LOG.d(Decrypter.decrypt(new byte[]{}, 54), strLog);
        // This loop iterates over a copy because a listener may remove itself during the callback,
        // as ForegroundActivityTracker does on state 2.
        for (ActivityStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }
}
