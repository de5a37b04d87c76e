/*
 * Scans the network interfaces for the first one named wlan0, ignoring case, and stops there.
 * Returns empty text when that interface has no address, no such interface exists, or enumeration
 * throws.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/** The Wi-Fi interface's hardware address as aa:bb:cc:dd:ee:ff, or "" when none can be read. */
public class MacUtil {

    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Formatter prints a negative byte as its unsigned value, so the byte 0xAB
                    // shows as ab, not a sign-extended number.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
