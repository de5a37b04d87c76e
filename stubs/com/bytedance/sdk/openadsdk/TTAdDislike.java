/*
 * Stand-in for the ad network SDK interface com.bytedance.sdk.openadsdk.TTAdDislike; no real ad network is behind it.
 * Only its callback, which the callers implement.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
