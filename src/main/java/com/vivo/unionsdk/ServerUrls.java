/*
 * Keeps the config service's address as one constant; the class cannot be instantiated.
 */
package com.vivo.unionsdk;

/** The address of the SDK's config service: the vendor's server, which this build does not hold (""). */
public final class ServerUrls {
    public static final String CONFIG_URL = "";

    private ServerUrls() {
    }
}
