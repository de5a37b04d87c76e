/*
 * Forwards dialog show events to a listener held only weakly.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * 只弱引用真正的监听者，对话框不会因监听而留住它
 */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    /**
     * Once the listener is collected, onShow does nothing, so the caller must keep its own strong
     * reference for events to arrive.
     */
    private final WeakReference<T> ref;

    public WeakOnShowListener(T listener) {
        this.ref = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = ref.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
