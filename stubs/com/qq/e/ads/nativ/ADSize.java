/*
 * Stand-in for the ad network SDK class com.qq.e.ads.nativ.ADSize; no real ad network is behind it. A width and a
 * height asked for an ad.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    private final int width;
    private final int height;

    /**
     * The width and height are kept but nothing here reads them, so they shape no ad, while the
     * SDK uses the asked size to lay out the ad it returns.
     */
    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
