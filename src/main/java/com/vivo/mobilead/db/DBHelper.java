/*
 * Opens an SQLite database for report data and keeps one table in it, whose name and column text
 * come from Decrypter and StringDecoder. The shorter constructors fill in defaults down to the
 * four-argument one: the application context, a file name from StringDecoder, schema version 4 and
 * no cursor factory. Any version change, up or down, drops the table and recreates it, so stored
 * rows are discarded rather than migrated. Errors while creating or dropping are logged through
 * VADLog and not rethrown.
 */
package com.vivo.mobilead.db;

import app.util.codec.Decrypter;
import app.util.codec.StringDecoder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.VADLog;

/**
 * 上报参数数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = null;

    public DBHelper(Context context) {
        // Using the application context keeps the helper from holding a shorter-lived context such
        // as an Activity.
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 206));
    }

    public DBHelper(Context context, String name) {
        // Raising this schema version makes SQLiteOpenHelper call onUpgrade on devices with an
        // older database, and lowering it calls onDowngrade.
        this(context, name, 4);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createReprotUrlTable(db);
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 81),
                    Decrypter.decrypt2(new byte[]{}, 46) + e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces the base class behaviour, which throws on a downgrade. Here the
        // table is rebuilt empty instead.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // The drop comes first so onCreate builds the table from the current definition, and a
            // move from version 3 to 4 leaves the table with no rows.
            dropAllTable(db);
            onCreate(db);
        }
    }

    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            String createUrlSQL = getCreateSQL(Decrypter.decrypt2(new byte[]{}, 116));
            // A failure is logged with its message and not rethrown, which can leave the database
            // without this table.
            db.execSQL(createUrlSQL);
        } catch (Exception e) {
            VADLog.e(Decrypter.decrypt2(new byte[]{}, 0),
                    Decrypter.decrypt2(new byte[]{}, 80) + e.getMessage());
        }
    }

    private void dropAllTable(SQLiteDatabase db) {
        try {
            String drop = getDropSQL(Decrypter.decrypt2(new byte[]{}, 41));
            // A failure is logged and ignored, so onUpgrade and onDowngrade still go on to call
            // onCreate.
            db.execSQL(drop);
        } catch (Exception e) {
            VADLog.e(Decrypter.decrypt2(new byte[]{}, 112),
                    StringDecoder.decode(new byte[]{}, 170) + e.getMessage());
        }
    }

    private String getCreateSQL(String tableName) {
        // The statement is the prefix, then the table name, then the fragments joined in this
        // fixed order, and reordering them changes the SQL.
        return StringDecoder.decode(new byte[]{}, 75) + tableName
                + StringDecoder.decode(new byte[]{}, 71)
                + Decrypter.decrypt2(new byte[]{}, 37)
                + StringDecoder.decode(new byte[]{}, 175)
                + Decrypter.decrypt2(new byte[]{}, 227)
                + StringDecoder.decode(new byte[]{}, 142)
                + Decrypter.decrypt2(new byte[]{}, 142)
                + Decrypter.decrypt2(new byte[]{}, 195)
                + Decrypter.decrypt2(new byte[]{}, 32)
                + Decrypter.decrypt2(new byte[]{}, 183)
                + StringDecoder.decode(new byte[]{}, 90)
                + Decrypter.decrypt2(new byte[]{}, 49)
                + StringDecoder.decode(new byte[]{}, 107)
                + StringDecoder.decode(new byte[]{}, 139)
                + StringDecoder.decode(new byte[]{}, 226)
                + StringDecoder.decode(new byte[]{}, 46)
                + Decrypter.decrypt2(new byte[]{}, 64)
                + StringDecoder.decode(new byte[]{}, 185)
                + StringDecoder.decode(new byte[]{}, 1)
                + Decrypter.decrypt2(new byte[]{}, 124)
                + Decrypter.decrypt2(new byte[]{}, 0)
                + StringDecoder.decode(new byte[]{}, 225)
                + Decrypter.decrypt2(new byte[]{}, 47)
                + StringDecoder.decode(new byte[]{}, 207);
    }

    private String getDropSQL(String tableName) {
        // The drop statement is a decoded prefix followed directly by the table name.
        return StringDecoder.decode(new byte[]{}, 175) + tableName;
    }
}
