/*
 * Checks BackgroundExecutor's two ways to queue work. post runs a task on a thread other than the
 * caller's, and postUnique with an id that is still waiting in the queue replaces that task.
 * Latches with five-second timeouts keep a failing test from hanging.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void aPostedTaskRunsOnTheBackgroundThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // A one-element array lets the lambda hand back the thread it ran on.
        Thread[] runner = new Thread[1];
        BackgroundExecutor.post(() -> {
            runner[0] = Thread.currentThread();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), runner[0]);
    }

    @Test
    public void aUniquePostReplacesThePendingOneWithTheSameId() throws Exception {
        CountDownLatch blocker = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        List<String> ran = new CopyOnWriteArrayList<>();
        // hold the thread so that the unique posts wait in its queue
        BackgroundExecutor.post(() -> {
            try {
                blocker.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        BackgroundExecutor.postUnique(7, () -> ran.add("first"));
        BackgroundExecutor.postUnique(7, () -> ran.add("second"));
        // Posted after the unique tasks; the test relies on tasks running in posting order, so
        // once done counts down, everything ahead of it has run.
        BackgroundExecutor.post(done::countDown);
        blocker.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only "second" ran: the later postUnique with id 7 replaced the earlier one.
        assertEquals(List.of("second"), ran);
    }
}
