/*
 * Handler that asks ThreadManager to drop and quit its thread once no work has been due for ten
 * seconds. sendMessageAtTime records the latest due time of ordinary messages and cancels any
 * pending exit message. After each dispatch, checkIdle schedules the exit ten seconds out, but
 * only once that latest due time has passed. When the exit message arrives, the handler
 * unregisters its key and marks itself exited, so no further countdown starts.
 */
package com.vivo.ic.dm.thread;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

/**
 * Handler that asks the {@link ThreadManager} to quit its thread once no
 * message has been scheduled for the idle timeout.
 */
public class IdleHandler extends Handler {

    private static final String tag = null;
    private static final int IDLE_TIMEOUT_MS = 10 * 1000;
    private static final int MSG_IDLE_EXIT = -27;

    private static final boolean ENABLED = true;

    private final String threadName;
    /**
     * Uptime at which the latest ordinary message is due. It starts at -1, so a check before any
     * post still starts the countdown.
     */
    private long lastScheduledTime = -1;
    private boolean exited = false;

    public IdleHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(Decrypter.decrypt(new byte[]{}, 172));
    }

    private synchronized void checkIdle() {
        if (!ENABLED || exited) return;

        long now = SystemClock.uptimeMillis();
        // Example: a message due at uptime 5000, checked at 4000, gives a diff of -1000, so no
        // countdown starts yet. A check at 5000 or later reschedules the exit for now + 10000.
        long diff = now - lastScheduledTime;

        log(StringDecoder.decode(new byte[]{}, 23) + diff + StringDecoder.decode(new byte[]{}, 59));

        // Only start the idle countdown once the latest scheduled message is due
        if (diff >= 0) {
            removeMessages(MSG_IDLE_EXIT);
            sendEmptyMessageDelayed(MSG_IDLE_EXIT, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 113) + msg.what);
        super.dispatchMessage(msg);
        // The check runs after dispatch, so the countdown restarts from the end of each handled
        // message.
        checkIdle();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{}, 34) + msg.what);

        if (msg.what == MSG_IDLE_EXIT) {
            // This runs on the handler's own thread. removeHandler quits the looper safely, so
            // messages that are already due still finish.
            ThreadManager.getInstance().removeHandler(threadName);
            removeMessages(MSG_IDLE_EXIT);
            exited = true;
            return;
        }

        super.handleMessage(msg);
    }

    @Override
    public synchronized boolean sendMessageAtTime(Message msg, long uptimeMs) {
        log(Decrypter.decrypt(new byte[]{}, 55) + msg.what);
        // The exit message must neither move lastScheduledTime nor cancel itself.
        if (!ENABLED || msg.what == MSG_IDLE_EXIT) {
            return super.sendMessageAtTime(msg, uptimeMs);
        }

        // Only a due time later than the current mark advances it and cancels the pending exit.
        if (lastScheduledTime < uptimeMs) {
            lastScheduledTime = uptimeMs;
            removeMessages(MSG_IDLE_EXIT);
        }

        return super.sendMessageAtTime(msg, uptimeMs);
    }

    private void log(String msg) {
        String fullMsg = threadName + Decrypter.decrypt(new byte[]{}, 217) + msg;
        VLog.d(StringDecoder.decode(new byte[]{}, 15), fullMsg);
    }
}
