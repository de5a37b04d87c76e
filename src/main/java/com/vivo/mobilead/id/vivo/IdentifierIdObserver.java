/*
 * Listens for content changes and, on each notification, hands its stored type code and app id to
 * the client. With a null Handler, onChange runs directly on whatever thread delivers the change.
 */
package com.vivo.mobilead.id.vivo;

import app.util.codec.StringDecoder;

import android.database.ContentObserver;

public class IdentifierIdObserver extends ContentObserver {

    private IdentifierIdClient mIdentifierIdClient;
    private int mType;
    private String mAppId;
    private static final String TAG = null;

    public IdentifierIdObserver(IdentifierIdClient client, int type, String appid) {
        super(null);
        mIdentifierIdClient = client;
        mType = type;
        mAppId = appid;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (mIdentifierIdClient != null) {
            // Ignores selfChange and forwards the type and app id fixed at construction; with no
            // client, the change is only logged.
            mIdentifierIdClient.sendMessageToDataBase(mType, mAppId);
        } else {
            IdentifierIdLog.e(StringDecoder.decrypt2(new byte[]{}, 199), StringDecoder.decrypt2(new byte[]{}, 178));
        }
    }

}
