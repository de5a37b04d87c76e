/*
 * Holds one fixed report address and a static helper that encodes report values.
 */
package com.vivo.unionsdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Values the SDK's reports share: the pay report's address (the vendor's server, not held by this build: "") and
 * the encoding of report values. */
public final class SdkGlobals {
    public static final String PAY_REPORT_URL = "";

    private SdkGlobals() {
    }

    /** A value as it goes into a report or a cookie: URL-encoded, "" for none. */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so returning the value unencoded here cannot happen in
            // practice.
            return value;
        }
    }
}
