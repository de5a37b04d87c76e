/*
 * Reads an identifier string from a content provider by querying a URI built from a decoded string
 * and taking a named column from the first row. It returns the empty string when there is no
 * resolver, no cursor or no row.
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentProviderIdSource extends IdProvider {
    private Context context;

    public ContentProviderIdSource(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final String fetchId() {
        Uri providerUri = Uri.parse(PrimaryStringDecryptor.decrypt(new byte[0], 126));
        ContentResolver resolver = context.getContentResolver();
        String id = "";
        if (resolver == null) {
            return "";
        }
        Cursor c = resolver.query(providerUri, null, null, null, null);
        if (c != null) {
            // The finally closes the cursor even when reading the column throws, but the exception
            // itself still reaches the caller.
            try {
                if (c.moveToNext()) {
                    id = c.getString(c.getColumnIndex(PrimaryStringDecryptor.decrypt(new byte[0], 210)));
                }
            } finally {
                c.close();
            }
        }
        return id;
    }
}
