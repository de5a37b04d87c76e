/*
 * Receives messages on the Android main thread and passes each one to every registered
 * MessageListener, from the highest list index down. One shared instance, created lazily through a
 * holder class, serves both as the dispatcher and as the main-thread Handler. Callers post
 * messages to it, and handleMessage forwards each one to dispatch, or logs a decoded error when no
 * listener is registered.
 */
package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.util.codec.Decrypter;

import java.util.Vector;

public class MainThreadDispatcher extends Handler {
    public static final String TAG = MainThreadDispatcher.class.getSimpleName();

    /**
     * Callers change this list directly. dispatch works on a snapshot, so listeners added or
     * removed during a dispatch take effect only from the next message.
     */
    public Vector<MessageListener>  listeners = new Vector<>();

    public interface MessageListener {
        public void onMessage(Message msg);
    }

    public MainThreadDispatcher() {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        Log.e(TAG, Decrypter.decrypt2(new byte[] {}, 134));
    }

    public static class SingletonHolder {
        public static final MainThreadDispatcher INSTANCE = new MainThreadDispatcher();

        public static MainThreadDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static MainThreadDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    /** The main thread's handler: the dispatcher itself. */
    public static Handler getHandler() {
        return getInstance();
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }
    
    // notify listeners from the last one to the first
    public final void dispatch(Message msg) {
        Object[] array = listeners.toArray();
        for(int i = array.length - 1; i >= 0; --i) {
            ((MessageListener)array[i]).onMessage(msg);
        }
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(listenerCount() > 0) {
            dispatch(msg);
        }else {
            Log.e(TAG, Decrypter.decrypt2(new byte[] {}, 164));
        }
    }
}
