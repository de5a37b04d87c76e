/*
 * Stand-in for the Unity engine's Activity (com.unity3d.player.UnityPlayerActivity): an Activity that shows the
 * stand-in UnityPlayer as its content, with the members that the game Activity uses.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * Unity's activity also forwards pause and resume to mUnityPlayer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
