/*
 * Reads an identifier string from a content provider by calling a provider method that returns a
 * Bundle. Above API 17 it holds a provider client for the call and frees it afterwards; on older
 * versions it calls through the resolver directly. The Bundle carries an integer status and the
 * identifier, and the identifier is returned only when the status is 0. Any exception yields an
 * empty string.
 */
package com.vivo.mobilead.antifraud.identifier.vendor;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * Fetches the identifier by calling a ContentProvider method that returns a Bundle.
 */
public final class BundleIdSource extends IdSource {
    private final Context context;

    public BundleIdSource(Context context)
    {
        this.context = context;
    }

	@Override
	public final String getId() {
		String id = "";
		Uri uri = Uri.parse(Decrypter.decrypt2(new byte[] {

		}, 29));
		try {
			int api = Build.VERSION.SDK_INT;
			Bundle bundle = null;
			// A null client leaves the bundle null, so the result stays empty.
			if (api > Build.VERSION_CODES.JELLY_BEAN_MR1) {
				ContentProviderClient contentProviderClient = context.getContentResolver().acquireContentProviderClient(uri);
				if (contentProviderClient != null) {
					bundle = contentProviderClient.call(StringDecoder.decrypt(new byte[] {

					}, 238), null, null);
					// The client is freed with close() on API 24 and later, and with release()
					// before that.
					if (api >= Build.VERSION_CODES.N) {
						contentProviderClient.close();
					} else {
						contentProviderClient.release();
					}
				}
			} else {
				bundle = context.getContentResolver().call(uri, StringDecoder.decrypt(new byte[] {

				}, 176), null, null);
			}
			// A status of 0 means the value is available
			int intValue = -1;
			if (bundle != null) {
				intValue = bundle.getInt(Decrypter.decrypt2(new byte[] {

				}, 223), -1);
			}
			// A missing bundle and a missing status key both leave -1, so either case returns the
			// empty id.
			if (intValue == 0) {
				id = bundle.getString(StringDecoder.decrypt(new byte[] {

				}, 10));
			}
		} catch (Exception e) {
		}
		return id;
	}
}
