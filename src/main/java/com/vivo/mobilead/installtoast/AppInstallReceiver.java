/*
 * Broadcast receiver that, when the intent action equals a decrypted constant and the intent
 * carries a data URI, passes that URI's scheme-specific part to the shared helper's show method.
 */
package com.vivo.mobilead.installtoast;

import app.util.codec.Decrypter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null &&
                intent.getAction().equals(Decrypter.decrypt2(new byte[]{}, 251))) {
            if (intent.getData() == null) {
                return;
            }
            InstallToastHelper.from().show(intent.getData().getSchemeSpecificPart());
        }
    }
}
