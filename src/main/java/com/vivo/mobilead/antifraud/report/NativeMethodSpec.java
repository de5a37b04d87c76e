/*
 * Immutable pair of values given at construction, readable from any thread once published.
 */
package com.vivo.mobilead.antifraud.report;

/** What the module's native part allows: whether it is there, and how often a report waits for the cell info. */
public final class NativeMethodSpec {
    private final boolean available;
    private final int maxRetries;

    public NativeMethodSpec(boolean available, int maxRetries) {
        this.available = available;
        this.maxRetries = maxRetries;
    }

    public boolean isAvailable() {
        return available;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
