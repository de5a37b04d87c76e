/*
 * Translates Activity callbacks one to one into LifecycleRegistry events, so observers move
 * through the states only as far as the Activity calls these methods, and in the Activity's order.
 * getLifecycle exposes the registry that was built for the owner passed to the constructor.
 * onCreate handles ON_CREATE first and only then starts AgentManager, catching its
 * RuntimeException so that a failed start never leaves onCreate.
 */
package app.core.cdkey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.assets.LogUtil;
import app.boot.SdkBootstrap;

import com.torletor.agent.AgentManager;

/**
 * The game Activity's lifecycle: its events reach the observers of its Lifecycle (the game's ProbeHandler among
 * them), its creation starts the social agents (AgentManager), its results and new intents reach the SDK's modules,
 * and the back key opens the game's exit.
 */
public class AdTracker {

    private final LifecycleRegistry lifecycle;

    public AdTracker(LifecycleOwner owner) {
        // The registry brings an observer added after some events up to its current state, so an
        // observer that registers late still receives ON_CREATE and ON_START.
        lifecycle = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // The exception is caught only around this call, so ON_CREATE has already reached the
        // observers whether or not the agents start.
        try {
            AgentManager.getInstance().activityOnCreate(activity);
        } catch (RuntimeException e) {
            // the agents' config could not be read (its file name comes from the channel id): no social agents
            LogUtil.logDebug("AdTracker", "no social agents: " + e);
        }
    }

    public void onStart() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause(Activity activity) {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkBootstrap.activityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        SdkBootstrap.newIntent(activity, intent);
    }

    public void onBackPressed() {
        ProbeHandler.getInstance().openExitGame();
    }

    /** Shows an ad that waits for the window's focus; the ad module joins here. */
    public void showAdIfAllowed(boolean hasFocus) {
    }
}
