/*
 * Lazily created shared notifier that passes a boolean response to the one listener registered
 * last.
 */
package app.cdkey;

import app.util.codec.StringDecoder;

public class ResponseNotifier {
    public static ResponseNotifier instance;
    public Listener listener;

    public ResponseNotifier() {
        StringDecoder.decode(new byte[]{}, 102);
        this.listener = null;
    }

    public static ResponseNotifier getInstance() {
        if (instance == null) {
            instance = new ResponseNotifier();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * setListener must be called first, because the listener starts as null and the call goes
     * straight to it.
     */
    public void notifyResponse(boolean isReceiving) {
        this.listener.onResponse(isReceiving);
    }

    public interface Listener {
        void onResponse(boolean received);
    }
}
