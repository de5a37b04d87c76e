/*
 * Runs one content-provider query for the identifier kind given by type and returns one column of
 * the first row, or null. Types 1 and 2 append backArea to a base URI, while types 0 and 4 use
 * fixed URIs. IdManager calls it from its worker thread.
 */
package ids.internal;

import static app.util.codec.Decrypter.decrypt2;
import static app.util.codec.StringDecoder.decode;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ProviderReader {
    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    public String queryId(int type, String backArea) {
        Uri uri = null;
        switch(type) {
            case 0:
                uri = Uri.parse(decrypt2(new byte[]{}, 100));
                break;
            case 1:
                uri = Uri.parse(decrypt2(new byte[]{}, 219)+backArea);
                break;
            case 2:
                uri = Uri.parse(decrypt2(new byte[]{}, 221)+backArea);
                break;
            case 4:
                uri = Uri.parse(decrypt2(new byte[]{}, 149));
                break;
        }
        String id = null;
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                null,
                null,
                null);
        if(cursor != null) {
            // Only the first row is read; an empty cursor leaves id null.
            if (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(decode(new byte[]{}, 209)));
            }
            // The cursor is closed on both the empty and non-empty paths before returning.
            cursor.close();
        } else {
            Log.d(decode(new byte[]{}, 188), decode(new byte[]{}, 183));
        }
        return id;
    }
}
