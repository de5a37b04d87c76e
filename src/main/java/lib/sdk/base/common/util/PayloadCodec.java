/*
 * A single static method that hands back its argument as the decoded result.
 */
package lib.sdk.base.common.util;

/**
 * The decoder of coded page payloads. Like the project's string decoders, this build does not hold its data: it
 * returns its input as it is.
 */
public final class PayloadCodec {

    public static String decode(String payload) {
        return payload;
    }
}
