/*
 * Base class for anti-fraud jobs that choose on start whether to run now on the calling thread or
 * be posted to ThreadDispatcher with their type, front-of-queue flag, delay and replace flag.
 * Subclasses give run; start is final so that choice cannot be skipped.
 */
package com.vivo.mobilead.antifraud.threads;

/**
 * A job of the anti-fraud module: {@link #start()} posts it to the {@link ThreadDispatcher} thread of its type
 * (or runs it at once when it is not queued).
 */
public abstract class Task implements Runnable {
    private final boolean queued;
    private final int type;
    private final boolean atFront;
    private final long delayMillis;
    private final boolean replace;

    /**
     * Defaults to no priority, no delay and no replacing.
     */
    public Task(boolean queued, int type) {
        this(queued, type, false, 0L, false);
    }

    public Task(boolean queued, int type, boolean atFront, long delayMillis, boolean replace) {
        this.queued = queued;
        this.type = type;
        this.atFront = atFront;
        this.delayMillis = delayMillis;
        this.replace = replace;
    }

    /**
     * Callers should use start, not run, so the queued flag is respected.
     */
    public final void start() {
        if (queued) {
            ThreadDispatcher.getInstance().postTask(this, type, atFront, delayMillis, replace);
        } else {
            // Runs synchronously on the caller's thread, and the delay and type are ignored.
            run();
        }
    }
}
