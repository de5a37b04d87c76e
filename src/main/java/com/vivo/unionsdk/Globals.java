/*
 * Three shared address strings that are public, static and not final, so any code can read or
 * reassign them.
 */
package com.vivo.unionsdk;

/**
 * The addresses of the missed-order service and the page whose cookies hold the account's task info: the vendor's
 * server, whose addresses this build does not hold ("").
 */
public final class Globals {
    public static String taskInfo = "";
    public static String missOrderReportUrl = "";
    public static String missOrderQueryUrl = "";

    private Globals() {
    }
}
