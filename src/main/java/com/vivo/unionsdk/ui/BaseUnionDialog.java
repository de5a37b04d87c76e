/*
 * Subclasses override only the hooks they need. By default every step does nothing, dismissal is
 * always allowed, and cancelling leads into the same release path.
 */
package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A dialog page that the SDK shows over the game's activity, made of the parameters of the command that asks for
 * it: started (onStart), shown (showDialog), asked whether it may go (canDismiss), released (onRelease).
 */
public abstract class BaseUnionDialog {
    protected final Activity activity;
    protected final Map<String, String> params;

    public BaseUnionDialog(Activity activity, Map<String, String> params) {
        this.activity = activity;
        // A null map is replaced by an empty one, so subclasses never have to check params for
        // null.
        this.params = params == null ? new HashMap<>() : params;
    }

    public void onStart() {
    }

    public void showDialog() {
    }

    public boolean canDismiss() {
        return true;
    }

    public void onRelease() {
    }

    /** The player cancelled the page: it is released. */
    protected void onDialogCancelled() {
        // A subclass that frees resources in onRelease therefore covers cancellation too, without
        // overriding this method.
        onRelease();
    }

    public abstract int getDialogType();
}
