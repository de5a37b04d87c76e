/*
 * Thread subclass whose constructors only forward to Thread. Its run lowers the running thread to
 * Android background priority when the static lowPriority flag is set, then runs as usual.
 */
package com.vivo.ic.dm.thread;

import app.util.codec.Decrypter;

import android.os.Process;

import com.vivo.ic.VLog;

/**
 * 设置有优先级的线程
 */
public class PriorityThread extends Thread {

    /**
     * Global switch read by PriorityThread.run and by PriorityHandlerThread. It is read as each
     * thread starts, so changing it does not affect threads already running.
     */
    public static boolean lowPriority = false;

    private static final String tag = Decrypter.decrypt(new byte[]{}, 134);

    public PriorityThread() {
        super();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if (lowPriority) {
            try {
                // The call is made inside run because Process.setThreadPriority applies to the
                // calling thread. If it fails, the error is logged and the task still runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                VLog.i(Decrypter.decrypt(new byte[]{}, 57), Decrypter.decrypt(new byte[]{}, 118) + e.getMessage());
            }
        }

        super.run();
    }
}
