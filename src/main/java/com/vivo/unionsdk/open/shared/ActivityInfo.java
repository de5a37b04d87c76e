/*
 * Pairs an activity with a state number. The fields are public and mutable, so a holder can update
 * the state in place.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;

/** An activity of the app and the last lifecycle state the SDK saw for it (1 created ... 6 destroyed). */
public class ActivityInfo {
    public Activity mActivity;
    public int mState;

    public ActivityInfo(Activity activity, int state) {
        this.mActivity = activity;
        this.mState = state;
    }

    @Override
    public String toString() {
        // Gives the class's full name and the state, or null@state when there is no activity.
        return (mActivity == null ? "null" : mActivity.getClass().getName()) + "@" + mState;
    }
}
