/*
 * Stand-in for the ad network SDK interface com.kwad.sdk.api.KsNativeAd; no real ad network is behind it. The data of
 * one native ad, as far as the callers read it.
 */
package com.kwad.sdk.api;

import java.util.List;

public interface KsNativeAd {

    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();
}
