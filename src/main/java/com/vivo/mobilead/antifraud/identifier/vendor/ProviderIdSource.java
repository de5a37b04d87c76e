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
		String str = "";
		try {
			Uri uri = Uri.parse(StringDecoder.decrypt(new byte[] {

			}, 255));
			Cursor cursor = context.getContentResolver().query(uri, null, null, new String[] {

			}, null);
			if (cursor == null) {
			} else {
				cursor.moveToFirst();
				int i = cursor.getColumnIndex(StringDecoder.decrypt(new byte[] {

				}, 157));
				str = "";
				if (i >= 0) {
					str = cursor.getString(i);
				}
				cursor.close();
			}
		} catch (Throwable e) {
			return "";
		}
		return str;
	}
}
