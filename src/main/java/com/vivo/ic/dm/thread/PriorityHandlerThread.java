/*
 * HandlerThread whose one-argument constructor uses Android background priority when
 * PriorityThread.lowPriority is set, and default priority otherwise. The two-argument form takes
 * the priority exactly as given.
 */
package com.vivo.ic.dm.thread;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

/**
 * 这是一个有优先级的线程√
 */
public class PriorityHandlerThread extends HandlerThread {

    private static final String tag = null;

    public PriorityHandlerThread(String name) {
        super(name, useLowPriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The name is only logged. The result depends on the static flag alone.
     */
    private static boolean useLowPriority(String name) {
        boolean lowPriority = PriorityThread.lowPriority;
        VLog.d(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 16) + lowPriority + Decrypter.decrypt(new byte[]{}, 239) + name);

        if (lowPriority) {
            return true;
        }
        return false;
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
