/*
 * Callback that reports an OAID read's value or its failure.
 */
package com.vivo.mobilead.id.third;

/** Receives the OAID that DeviceID reads, or the failure. */
public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
