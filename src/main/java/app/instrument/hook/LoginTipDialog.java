/*
 * Shows a modal alert whose two buttons forward to a LifecycleHook. The listener field is read
 * when a button is tapped, so setListener may come before or after show.
 */
package app.instrument.hook;

import android.app.AlertDialog;
import android.content.Context;

import app.lifecycle.api.LifecycleHook;

/**
 * Tells the player that the game needs a signed-in account: leaving the game (the listener's initialize) or signing
 * in again (its release). It can't be dismissed otherwise.
 */
public class LoginTipDialog {
    private final Context context;
    private LifecycleHook listener;

    public LoginTipDialog(Context context) {
        this.context = context;
    }

    /**
     * Without a listener, either button just closes the dialog and nothing else happens.
     */
    public void setListener(LifecycleHook listener) {
        this.listener = listener;
    }

    /**
     * The context is the dialog's window context, so it must be able to show windows, as an
     * Activity can.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setNegativeButton("Exit", (dialog, which) -> {
                    if (listener != null) {
                        listener.initialize();
                    }
                })
                .setPositiveButton("Sign in", (dialog, which) -> {
                    if (listener != null) {
                        listener.release();
                    }
                })
                .show();
    }
}
