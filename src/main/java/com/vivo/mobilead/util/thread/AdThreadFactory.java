/*
 * Names each new thread after the factory's name and a counter, as in ad-worker-1, ad-worker-2.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the SDK's pool threads: named by the pool and a number. */
public class AdThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public AdThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet starts the count at 1 and keeps it unique across threads.
        return new Thread(runnable, name + "-" + count.incrementAndGet());
    }
}
