/*
 * Posts work to the one Handler that MainThreadDispatcher.getInstance returns, held in a nested
 * holder class. post, both delayed posts and getHandler all reach that same handler.
 */
package app.assets;

import android.os.Handler;

import app.messaging.MainThreadDispatcher;

public class MainThread {
    public static void post(Runnable r) {
        HandlerHolder.getHandler().post(r);
    }

    public static void postDelayed2(Runnable r, long delay) {
        HandlerHolder.getHandler().postDelayed(r, delay);
    }

    public static void postDelayed(Runnable r, long delay) {
        // Only forwards to postDelayed2; the delay is in milliseconds, as Handler.postDelayed
        // takes it.
        postDelayed2(r, delay);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }

    public static class HandlerHolder {
        /**
         * Set when HandlerHolder first loads, which happens on the first use of any MainThread
         * method.
         */
        public static final Handler handler = MainThreadDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }
}
