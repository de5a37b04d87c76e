/*
 * Implementations return the channel string used in a report.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** Gives the channel of a {@link DeviceIdManager.FetchState}'s report. */
public interface OptionSource {
    String getChannel();
}
