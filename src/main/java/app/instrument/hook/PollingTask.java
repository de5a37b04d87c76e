/*
 * Meant to be scheduled at a fixed rate, with the returned future handed in through setFuture;
 * runs do nothing until setForceStop(true). The fields are volatile because the scheduler thread
 * reads what other threads set.
 */
package app.instrument.hook;

import java.util.concurrent.ScheduledFuture;

/**
 * A task polled at a fixed rate until it is told to stop: the first run after the stop cancels its schedule and
 * tells the listener, once.
 */
public class PollingTask implements Runnable {

    public interface StopListener {
        void onStop();
    }

    private volatile boolean forceStop;
    private volatile ScheduledFuture<?> future;
    private volatile StopListener listener;
    private boolean stopped;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(StopListener listener) {
        this.listener = listener;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    @Override
    public void run() {
        if (!forceStop) {
            return;
        }
        // Cancels without interrupting; if setFuture hasn't been called yet, this run skips the
        // cancel and a later run does it.
        ScheduledFuture<?> scheduled = future;
        if (scheduled != null) {
            scheduled.cancel(false);
        }
        StopListener stopListener;
        // With two runs racing, only one sees stopped as false. When no listener is set yet,
        // stopped stays false, so a later run can still notify.
        synchronized (this) {
            if (stopped || listener == null) {
                return;
            }
            stopped = true;
            stopListener = listener;
        }
        // Called outside the lock, so the listener can call back into this task without holding
        // its monitor.
        stopListener.onStop();
    }
}
