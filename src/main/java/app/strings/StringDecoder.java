/*
 * Provides a static decode that passes the given name to DeviceIdProvider.withPrefix and returns
 * its result.
 */
package app.strings;

import app.assets.DeviceIdProvider;

public class StringDecoder {
    public static String decode(String name) {
        return DeviceIdProvider.withPrefix(name);
    }
}
