/*
 * Queries a content provider URI and returns the string in a named column of the first row. It
 * returns an empty string when the cursor is null, the column is absent, or anything throws.
 */
package com.vivo.mobilead.antifraud.identifier.vendor;

import app.util.codec.StringDecoder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Fetches the identifier by querying a ContentProvider.
 */
public final class ProviderIdSource extends IdSource {
    private Context context;

    public ProviderIdSource(Context context)
    {
        this.context = context;
    }

    @Override
	public final String getId() {
		String id = "";
		try {
			Uri uri = Uri.parse(StringDecoder.decrypt(new byte[] {

			}, 255));
			Cursor cursor = context.getContentResolver().query(uri, null, null, new String[] {

			}, null);
			if (cursor == null) {
			} else {
				// The result of moveToFirst is not checked. On an empty cursor getString throws,
				// and the catch turns that into an empty string.
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(StringDecoder.decrypt(new byte[] {

				}, 157));
				id = "";
				if (columnIndex >= 0) {
					id = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		} catch (Throwable e) {
			return "";
		}
		return id;
	}
}
