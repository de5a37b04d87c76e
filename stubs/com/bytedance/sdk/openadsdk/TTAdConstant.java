/*
 * Stand-in for the ad network SDK class com.bytedance.sdk.openadsdk.TTAdConstant; no real ad network is behind it.
 * Only the constant the callers pass.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    private TTAdConstant() {
    }

    /**
     * The SDK's RitScenes has more scenes than this one.
     */
    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
