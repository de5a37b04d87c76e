/*
 * Maps an integer type code to a content URI and runs a delete, bulk insert or single-value query
 * on it through the context's ContentResolver. delete accepts only type 6, insert accepts types 6
 * and 7, and query accepts types 0 to 5. Any other type leaves the URI null, so the method returns
 * false or null without touching the resolver. For some types the key is appended to the base URI.
 * Failures are logged through IdentifierIdLog and reported as false or null rather than thrown.
 */
package com.vivo.mobilead.id.vivo;

import app.util.codec.StringDecoder;
import app.util.codec.Decrypter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DataBaseOperation {

    private static final String URI_BASE = null;

    private static final String URI_GUID = null;


    private static final String OAID_FLAG = null;
    private static final String VAID_FLAG = null;
    private static final String AAID_FLAG = null;
    private static final String UDID_FLAG = null;
    private static final String OAIDSTATUS_FLAG = null;
    private static final String OAIDBLACK_FLAG = null;
    private static final String REPORT_STATISTICS = null;
    private static final String ID_VALUE = null;
    /**
     * Type codes select the URI: 0 to 5 are read by query, 6 can also be deleted and inserted, and
     * 7 can only be inserted.
     */
    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_AAID = 2;
    private static final int TYPE_UDID = 3;
    private static final int TYPE_OAIDSTATUS = 4;
    private static final int TYPE_GUID = 5;
    private static final int TYPE_OAIDBLACK = 6;
    private static final int TYPE_REPORT_STATISTICS = 7;
    private static final String TAG = null;
    /**
     * Stored as given; all three operations use its content resolver.
     */
    private Context mContext;

    public DataBaseOperation(Context context) {
        mContext = context;
    }

    /**
     * Returns true only when the provider reports at least one deleted row; where and whereValue
     * are passed, in that order, as the two selection arguments.
     */
    public boolean delete(int type, String key, String where, String whereValue) {
        Uri uri = null;
        switch (type) {
            case TYPE_OAIDBLACK:
                uri = Uri.parse(StringDecoder.decrypt2(new byte[]{}, 184) + key);
                break;
            case TYPE_GUID:
            case TYPE_OAID:
            case TYPE_VAID:
            case TYPE_AAID:
            case TYPE_UDID:
            case TYPE_OAIDSTATUS:
            case TYPE_REPORT_STATISTICS:
                // These types fall through with uri still null, so delete returns false.
                break;
        }

        if (uri == null) {
            return false;
        }
        try {
            int result = mContext.getContentResolver().delete(uri, Decrypter.decrypt2(new byte[]{}, 65), new String[]{where, whereValue});
            IdentifierIdLog.d(Decrypter.decrypt2(new byte[]{}, 225), StringDecoder.decrypt2(new byte[]{}, 199) + result);
            if (result != 0) {
                return true;
            }
        } catch (Exception e) {
            IdentifierIdLog.e(Decrypter.decrypt2(new byte[]{}, 168), Decrypter.decrypt2(new byte[]{}, 107));
            return false;
        }
        return false;

    }

    /**
     * Returns true only when bulkInsert reports a non-zero count; for type 6 the key is appended,
     * just as in delete.
     */
    public boolean insert(int type, String key, ContentValues[] values) {
        Uri uri = null;
        switch (type) {
            case TYPE_OAIDBLACK:
                uri = Uri.parse(StringDecoder.decrypt2(new byte[]{}, 166) + key);
                break;
            case TYPE_REPORT_STATISTICS:
                uri = Uri.parse(StringDecoder.decrypt2(new byte[]{}, 9) + key);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = mContext.getContentResolver().bulkInsert(uri, values);
            IdentifierIdLog.d(StringDecoder.decrypt2(new byte[]{}, 62), Decrypter.decrypt2(new byte[]{}, 139) + result);
            if (result != 0) {
                return true;
            }
        } catch (Exception e) {
            IdentifierIdLog.e(StringDecoder.decrypt2(new byte[]{}, 93), StringDecoder.decrypt2(new byte[]{}, 96));
            return false;
        }
        return false;
    }

    /**
     * Reads only the named column of the first row. VAID, AAID and OAIDSTATUS append the key to
     * the URI, while OAID, UDID and GUID ignore it. An unknown type, a null cursor or an empty
     * cursor gives null.
     */
    public String query(int type, String key) {
        Uri uri = null;
        switch (type) {
            case TYPE_OAID:
                uri = Uri.parse(Decrypter.decrypt2(new byte[]{}, 45));
                break;
            case TYPE_VAID:
                uri = Uri.parse(Decrypter.decrypt2(new byte[]{}, 136) + key);
                break;
            case TYPE_AAID:
                uri = Uri.parse(StringDecoder.decrypt2(new byte[]{}, 182) + key);
                break;
            case TYPE_UDID:
                uri = Uri.parse(StringDecoder.decrypt2(new byte[]{}, 38));
                break;
            case TYPE_OAIDSTATUS:
                uri = Uri.parse(StringDecoder.decrypt2(new byte[]{}, 50) + key);
                break;
            case TYPE_GUID:
                uri = Uri.parse(Decrypter.decrypt2(new byte[]{}, 210));
                break;
        }

        if (uri == null) {
            return null;
        }
        Cursor c = null;
        try {
            c = mContext.getContentResolver().query(uri, null, null, null, null);
            if (c != null) {
                if (c.moveToNext()) {
                    String result = c.getString(c.getColumnIndex(StringDecoder.decrypt2(new byte[]{}, 107)));
                    return result;
                }
            } else {
                IdentifierIdLog.d(StringDecoder.decrypt2(new byte[]{}, 121), Decrypter.decrypt2(new byte[]{}, 205));
            }
        } catch (Exception e) {
            IdentifierIdLog.e(StringDecoder.decrypt2(new byte[]{}, 135), StringDecoder.decrypt2(new byte[]{}, 95));
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

}
