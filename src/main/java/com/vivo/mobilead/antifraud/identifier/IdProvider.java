/*
 * Gives every device-id source one way to be read with a time limit: subclasses implement fetchId,
 * and callers use getIdWithTimeout to run it on a fresh worker thread and wait at most the given
 * milliseconds. Every failure becomes "" so callers never see null or an exception.
 */
package com.vivo.mobilead.antifraud.identifier;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A source of the device identifier: fetchId reads it; getIdWithTimeout waits for it at most the time given. */
public abstract class IdProvider {

    /**
     * May block, return null or throw; getIdWithTimeout turns all three into "".
     */
    public abstract String fetchId();

    public String getIdWithTimeout(long timeoutMs) {
        // A new single-thread executor per call, so one stuck fetchId never delays another call.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<String> future = executor.submit(this::fetchId);
            // With timeoutMs 0 and the fetch still running, get throws TimeoutException at once
            // and the result is "".
            String id = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Throwable e) {
            // Catches timeout, interrupt and any error thrown inside fetchId, since get wraps that
            // as ExecutionException.
            return "";
        } finally {
            // Interrupts a fetchId still running after a timeout, so a blocked wait inside it can
            // end.
            executor.shutdownNow();
        }
    }
}
