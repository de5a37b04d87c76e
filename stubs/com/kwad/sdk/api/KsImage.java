/*
 * Stand-in for the ad network SDK interface com.kwad.sdk.api.KsImage; no real ad network is behind it. One image of
 * an ad: its size and address.
 */
package com.kwad.sdk.api;

public interface KsImage {

    int getWidth();

    int getHeight();

    String getImageUrl();
}
