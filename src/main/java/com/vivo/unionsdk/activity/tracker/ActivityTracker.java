/*
 * Mirrors the application's activities into a SparseArray keyed by each activity's hashCode, with
 * an ActivityInfo holding the latest lifecycle number. register hooks the callbacks into the
 * Application, and every callback except save-instance-state goes through recordActivityState.
 * Subclasses override that method to react to transitions and call up to keep the map current.
 */
package com.vivo.unionsdk.activity.tracker;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {

    // Lifecycle states: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);

        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);

        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);

        }

        // Saving instance state is not a tracked state, so this callback changes nothing.
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);

        }
    };
    /**
     * getActivities returns this live map rather than a copy, so callers share it.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();

    /**
     * This casts the application context to Application. Events arrive only after this call, and
     * they stop after unregister with the same callbacks object.
     */
    public void register(Context appContext){
        ((Application)appContext.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }
    public void unregister(Context appContext){
        ((Application)appContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void recordActivityState(Activity activity, int mState) {

        int hashCode = activity.hashCode();
        String logMsg = Decrypter.decrypt(new byte[]{}, 162) + hashCode + StringDecoder.decode(new byte[]{}, 222) + mState;
        LOG.d(Decrypter.decrypt(new byte[]{}, 143), logMsg);
        // A destroyed activity is removed instead of being stored as 6, so entries only ever hold
        // states 1 to 5.
        if (mState == 6) {
            activities.remove(hashCode);
            return;
        }
        // A known activity is updated in place, keeping its original ActivityInfo. An activity
        // seen for the first time gets a new entry.
        if(activities.get(hashCode) != null){
            activities.get(hashCode).mState = mState;
        }else{
            activities.put(hashCode, new ActivityInfo(activity, mState));
        }
    }

    public SparseArray<ActivityInfo> getActivities(){
        return activities;
    }

}
