/*
 * A single volatile static string, null until assigned, readable from any thread.
 */
package com.vivo.mobilead.antifraud.report;

/** The server's id for the device, once it has answered. */
public final class DeviceIdCache {
    public static volatile String deviceId;

    private DeviceIdCache() {
    }
}
