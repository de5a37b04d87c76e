/*
 * Checks that work handed to MainThreadRunner and MainThread runs on the main looper in posting
 * order, and that MainThreadDispatcher passes messages only to listeners registered when the
 * message is handled. Robolectric keeps the main looper paused, so the test decides when queued
 * work runs by idling it or advancing its clock.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import app.assets.MainThread;
import app.assets.MainThreadRunner;
import app.messaging.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainThreadTest {

    @Test
    public void workPostedFromATaskRunsOnTheMainThreadInOrder() throws Exception {
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch posted = new CountDownLatch(1);
        TaskExecutor.getInstance().post(() -> {
            for (int i = 1; i <= 3; i++) {
                int step = i;
                MainThreadRunner.runOnMainThread(() -> order.add(step));
            }
            posted.countDown();
        });
        // The latch proves only that the three posts were made. None of them has run yet, because
        // the main looper is not idled until later.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertTrue(order.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2, 3), order);

        // Called from the main thread itself, runOnMainThread runs the work at once, so the size
        // reaches 4 without idling.
        MainThreadRunner.runOnMainThread(() -> order.add(4));
        assertEquals(4, order.size());
        // A 1000 ms delay: a plain idle leaves this work queued, and only advancing the clock by
        // one second runs it.
        MainThread.postDelayed2(() -> order.add(5), 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, order.size());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), order);
    }

    @Test
    public void aMessageSentToTheDispatcherIsHandledOnTheMainThread() {
        MainThreadDispatcher dispatcher = MainThreadDispatcher.getInstance();
        // Message 1 is sent and drained before the listener is added, so the listener must not
        // hear it.
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        List<Integer> heard = new ArrayList<>();
        MainThreadDispatcher.MessageListener listener = (Message msg) -> heard.add(msg.what);
        dispatcher.listeners.add(listener);
        dispatcher.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The dispatcher is a singleton, so the listener is removed to leave its list as it was
        // found.
        dispatcher.listeners.remove(listener);
        assertEquals(Arrays.asList(2), heard);
    }
}
