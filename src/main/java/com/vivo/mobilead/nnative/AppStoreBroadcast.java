/*
 * Sends a broadcast to one package with a fixed action, using the context held by VivoAdHelper.
 * Nothing is sent when that helper has no context yet.
 */
package com.vivo.mobilead.nnative;

import app.util.codec.StringDecoder;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

public class AppStoreBroadcast {

    public static void send() {
        Context ctx = VivoAdHelper.from().getContext();
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setPackage(StringDecoder.decode(new byte[]{}, 246));
        intent.setAction(StringDecoder.decode(new byte[]{}, 93));
        ctx.sendBroadcast(intent);
    }

}
