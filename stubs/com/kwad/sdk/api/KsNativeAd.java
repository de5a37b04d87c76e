/*
 * Stand-in for the ad network SDK interface com.kwad.sdk.api.KsNativeAd; no real ad network is behind it. The data of
 * one native ad, as far as the callers read it, and the registration of the media's views for it.
 */
package com.kwad.sdk.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface KsNativeAd {

    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();

    String getAppName();

    String getAdDescription();

    String getAppIconUrl();

    /** The ad shows in container; a click on one of clickViews is the ad's click. */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
