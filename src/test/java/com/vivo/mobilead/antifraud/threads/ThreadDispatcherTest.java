/*
 * Checks that ThreadDispatcher reports -1 as the type of a plain new Thread. The query runs on
 * that thread so the answer is not about the test runner's own thread.
 */
package com.vivo.mobilead.antifraud.threads;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadDispatcherTest {

    @Test
    public void aThreadOfNoTypeHasNoType() throws Exception {
        AtomicReference<Integer> type = new AtomicReference<>();
        Thread caller = new Thread(() -> type.set(ThreadDispatcher.getInstance().getCurrentType()));
        caller.start();
        caller.join();
        assertEquals(-1, (int) type.get());
    }
}
