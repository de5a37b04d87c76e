/*
 * Extends the lifecycle map to remember the foreground activity and to turn lifecycle events into
 * ActivityMonitor states. A resumed activity that ActivityFilter accepts becomes the foreground
 * one, and a rejected one becomes the fallback. getTopActivity prefers the foreground activity
 * over the fallback. Once the monitor leaves state 1, events push it to 3, 4, 5, 6 or 7.
 */
package com.vivo.unionsdk.activity.tracker;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.activity.ActivityMonitor;
import com.vivo.unionsdk.activity.ActivityStateListener;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityTracker extends ActivityTracker implements ActivityStateListener{
    /**
     * These hold the hash codes of the last resumed accepted and rejected activities. Both stay 0
     * until set and are not cleared on destroy, so lookups of removed keys return null.
     */
    private int foregroundKey;
    private int fallbackKey;

    public void restoreActivities(SparseArray<ActivityInfo> activities) {
        for(int i = 0; i < activities.size(); i++){
            int key = activities.keyAt(i);
            String logMsg = Decrypter.decrypt(new byte[]{}, 229) + key;
            LOG.d(StringDecoder.decode(new byte[]{}, 142), logMsg);
            // Keys that are already tracked are kept. A restored entry in state 3 becomes the
            // foreground, and the last such key in ascending order wins.
            if(this.activities.get(key) == null){
                this.activities.put(key, activities.valueAt(i));
                if(activities.valueAt(i).mState == 3){
                    foregroundKey = key;
                }
            }
        }
        // Joining the monitor replays its states, so onStateChanged receives 2 whenever the
        // monitor has left state 1.
        ActivityMonitor.getInstance().addListener(this);
    }
    public Activity getTopActivity(){
        ActivityInfo foreActivityInfo = activities.get(foregroundKey);
        String logMsg = StringDecoder.decode(new byte[]{}, 223) + foregroundKey
                + StringDecoder.decode(new byte[]{}, 191) + foreActivityInfo;
        LOG.d(StringDecoder.decode(new byte[]{}, 35), logMsg);
        if(foreActivityInfo != null){
            return foreActivityInfo.mActivity;
        }else{
            ActivityInfo fallbackInfo = activities.get(fallbackKey);
            if(fallbackInfo != null){
                return fallbackInfo.mActivity;
            }
        }
        return null;
    }
    @Override
    public void recordActivityState(Activity activity, int currentState) {
        int hashCode = activity.hashCode();
        boolean isFirstActivity = false;
        boolean isForegroundStopped = false;
        boolean isForegroundPaused = false;
        // This is checked before super records the event, so it is true only when the map was
        // empty beforehand.
        if(activities.size() == 0){
            isFirstActivity = true;
        }
        if(currentState == 3){
            if(ActivityFilter.accept(activity.getClass().getCanonicalName())){
                LOG.d(Decrypter.decrypt(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 233));
                foregroundKey = hashCode;
            }else{
                LOG.d(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 250));
                fallbackKey = hashCode;
            }
        }else{
            // Only a pause or stop of the current foreground activity sets a flag.
            if(foregroundKey == hashCode &&  currentState == 5){
                LOG.d(Decrypter.decrypt(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 77));
                isForegroundStopped = true;
            } else if(foregroundKey == hashCode && currentState == 4) {
                LOG.d(Decrypter.decrypt(new byte[]{}, 223), Decrypter.decrypt(new byte[]{}, 70));
                isForegroundPaused = true;
            }
        }
        String logMsg = Decrypter.decrypt(new byte[]{}, 237) + hashCode + Decrypter.decrypt(new byte[]{}, 79) + currentState;
        LOG.i(Decrypter.decrypt(new byte[]{}, 231), logMsg);
        super.recordActivityState(activity, currentState);

        // While the monitor is in state 1, events update only the map and the keys.
        if(ActivityMonitor.getInstance().getState() == 1){
            return;
        }
        if(isFirstActivity){
            ActivityMonitor.getInstance().setState(3);
        }
        if(isForegroundStopped){
            ActivityMonitor.getInstance().setState(7);
        }
        // One event can trigger several setState calls. For example, an accepted activity resumed
        // into an empty map moves the monitor to 3 and then to 4.
        if(isForegroundPaused){
            ActivityMonitor.getInstance().setState(5);
        }else if(currentState == 3 && ActivityFilter.accept(activity.getClass().getCanonicalName())){
            ActivityMonitor.getInstance().setState(4);
        }
        // The map size is read again after super, so destroying the last tracked activity moves
        // the monitor to 6.
        if(activities.size() == 0){
            ActivityMonitor.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // This acts once. On state 2 it detaches itself, then sets 3 if any activity is tracked
        // and 4 if the foreground activity is still tracked.
        if(state == 2){
            ActivityMonitor.getInstance().removeListener(this);
            if(activities.size() > 0){
                ActivityMonitor.getInstance().setState(3);
            }
            if(activities.get(foregroundKey)!= null){
                ActivityMonitor.getInstance().setState(4);
            }
        }
    }
}
