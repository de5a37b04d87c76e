/*
 * Holds one status update: an int status and the callback id that routes the update to its
 * listeners.
 */
package com.vivo.mobilead.util.appstore;

import app.util.codec.Decrypter;

import android.content.Intent;

public class AppStoreNotifyData {

    public int status;
    public String statusCallbackID;

    public AppStoreNotifyData(int status, String statusCallbackID) {
        this.status = status;
        this.statusCallbackID = statusCallbackID;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusCallbackID() {
        return statusCallbackID;
    }

    public AppStoreNotifyData(Intent intent) {
        if (intent != null) {
            // Extras are read under decoded keys; a missing status reads 0, and a null Intent
            // leaves status 0 and the id null.
            this.status = intent.getIntExtra(Decrypter.decrypt2(new byte[]{}, 201), 0);
            this.statusCallbackID = intent.getStringExtra(Decrypter.decrypt2(new byte[]{}, 152));
        }
    }
}
