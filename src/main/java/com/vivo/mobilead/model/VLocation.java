/*
 * Immutable longitude and latitude pair; the constructor takes longitude first, then latitude.
 */
package com.vivo.mobilead.model;

/**
 * 媒体提供给广告SDK的位置：经纬度
 */
public class VLocation {
    private final double lng;
    private final double lat;

    public VLocation(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
