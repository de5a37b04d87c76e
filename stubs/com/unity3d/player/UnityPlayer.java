/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer); the engine itself is not part of this
 * project. It holds only what the game Activity calls: UnitySendMessage prints each message the game would receive
 * on one line, so that a run shows it.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity delivers this to the object's method; here it only prints.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    public void destroy() {
    }
}
