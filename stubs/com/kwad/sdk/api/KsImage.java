/*
 * Stand-in for the ad network SDK interface com.kwad.sdk.api.KsImage; no real ad network is behind it. One image of
 * a native ad, as far as the callers read it.
 */
package com.kwad.sdk.api;

public interface KsImage {

    int getWidth();

    int getHeight();
}
