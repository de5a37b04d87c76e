/*
 * Reads one maker's device id by querying a content provider whose address and column name are
 * decoded at run time. The first row of the cursor is used; a missing provider, an empty cursor, a
 * missing column or a runtime error all give "".
 */
package com.vivo.mobilead.antifraud.identifier;

import strings.runtime.codec.decode.impl.PrimaryStringDecryptor;
import strings.runtime.codec.decode.impl.SecondaryStringDecryptor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** A phone maker's device id, read from its id content provider; "" where the provider is not there. */
public final class VendorIdProviderB extends IdProvider {
    private final Context context;

    public VendorIdProviderB(Context ctx) {
        this.context = ctx;
    }

    @Override
    public String fetchId() {
        // The provider address is decoded on every call, not cached.
        Uri uri = Uri.parse(SecondaryStringDecryptor.decrypt2(new byte[0], 58));
        // try-with-resources closes the cursor on every return path, including the early ""
        // returns.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // moveToFirst also puts the cursor on the only row read; later rows are ignored.
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            // getColumnIndex returns -1 for a missing column, hence the check below.
            int column = cursor.getColumnIndex(PrimaryStringDecryptor.decrypt(new byte[0], 85));
            // getString can still return null for a null cell; getIdWithTimeout turns that into
            // "".
            return column < 0 ? "" : cursor.getString(column);
        } catch (RuntimeException e) {
            // Covers runtime errors such as a refused permission or an unknown provider address.
            return "";
        }
    }
}
