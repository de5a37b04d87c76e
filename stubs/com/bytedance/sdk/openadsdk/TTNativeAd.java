/*
 * Stand-in for the ad network SDK interface com.bytedance.sdk.openadsdk.TTNativeAd; no real ad network is behind it.
 * The data of one native ad, as far as the callers read it, and the registration of the media's views for it.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {

    int getImageMode();

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<String> getImageUrls();

    /** The ad shows in container; a click on clickView is the ad's click. */
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
