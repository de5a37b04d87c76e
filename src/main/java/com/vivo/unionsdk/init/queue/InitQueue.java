/*
 * Buffers calls to the SDK client until init supplies it, then replays them on the UI thread one
 * at a time. Callers record calls with enqueue, and dispatch does nothing while sdkClient is null,
 * so calls made earlier stay queued. init stores the client, submits SDK initialisation to the UI
 * thread and only then starts dispatching, so initialisation is submitted ahead of any replayed
 * call.
 */
package com.vivo.unionsdk.init.queue;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkInitializer;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Holds calls made before the SDK client is set and replays them one by one on the UI thread.
 */
public class InitQueue {
    /**
     * This is null until init runs. dispatch and the replayed tasks read it, and only once it is
     * set does replay happen.
     */
    private ISdkClient sdkClient;

    /**
     * The queue holds at most 100 calls. offer returns false when it is full, so a 101st call made
     * before replay drains the queue is dropped.
     */
    private ArrayBlockingQueue<InvokeTask> pending = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient realClient,
                     final Context context,
                     final String userName,
                     final Map<String, String> configs,
                     final SdkInitCallback sdkInitCallback,
                     final InitCallback initCallback) {

        this.sdkClient = realClient;
        initOnUiThread(context, userName, configs, sdkInitCallback, initCallback);
        dispatch();
    }

    private void initOnUiThread(final Context context,
                                final String userName,
                                final Map<String, String> configs,
                                final SdkInitCallback sdkInitCallback,
                                final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(Decrypter.decrypt2(new byte[]{52, 90, 72, 52, 118, 78, 87, 109, 49, 114, 102, 68, 111, 77, 105, 116, 51, 119, 61, 61, 10}, 160), Decrypter.decrypt2(new byte[]{}, 20));
                    // A Throwable from client initialisation is logged and forwarded to the proxy
                    // client's onCrash rather than thrown on the UI thread.
                    sdkClient.initSdk(context, userName, configs, sdkInitCallback, initCallback);
                } catch (Throwable e) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 236), Decrypter.decrypt2(new byte[]{}, 193));
                    SdkInitializer.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(InvokeTask task) {
        // The offer result is ignored. dispatch follows, so a call made after init is replayed
        // without waiting for another trigger.
        pending.offer(task);
        dispatch();
    }

    // Runs the next pending call on the UI thread and schedules the following one afterwards.
    private void dispatch() {
        LOG.d(Decrypter.decrypt2(new byte[]{}, 248), Decrypter.decrypt2(new byte[]{}, 176));
        // Returning here while sdkClient is null is what keeps early calls queued until init.
        if (pending.isEmpty() || sdkClient == null) {
            return;
        }
        LOG.d(Decrypter.decrypt2(new byte[]{}, 0), Decrypter.decrypt2(new byte[]{}, 17));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The emptiness check is repeated because another dispatch chain may have drained
                // the queue before this task ran. After one call runs, dispatch posts the next,
                // and the chain ends when the queue is empty.
                if (!pending.isEmpty()) {
                    pending.poll().invokeOn(sdkClient);
                }
                dispatch();
            }
        });
    }
}
