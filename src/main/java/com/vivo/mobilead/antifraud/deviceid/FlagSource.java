/*
 * Implementations return the encoded flags text as a single string.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** Gives the report's text for a {@link DeviceIdManager.FetchState}: the device's facts with their flags. */
public interface FlagSource {
    String getEncodedFlags();
}
