/*
 * Stores failed reports in the report_url table so they can be sent again later. All methods lock
 * the same singleton and open the database lazily through DBHelper using VivoAdHelper's context;
 * without a context they do nothing and reads return an empty list. The rowID of a ReportData
 * links it to its row: set by insert, used by update and delete, and -1 while the report has never
 * been stored.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报数据库：发送失败的上报存在这里，等网络恢复后重试；数据库由 {@link DBHelper} 打开
 */
public class DBManager {
    private static final String TAG = "DBManager";
    private static final String TABLE = "report_url";
    /**
     * Created eagerly; the database itself opens only on first use.
     */
    private static final DBManager INSTANCE = new DBManager();

    private DBHelper helper;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null while VivoAdHelper has no context, and tries again on the next call.
     */
    private synchronized SQLiteDatabase database() {
        if (helper == null) {
            // The helper is kept once made, so a later change of context is not picked up.
            if (VivoAdHelper.from().getContext() == null) {
                return null;
            }
            helper = new DBHelper(VivoAdHelper.from().getContext());
        }
        // getWritableDatabase may throw; each caller runs this inside its own try.
        return helper.getWritableDatabase();
    }

    /**
     * synchronized locks are reentrant, so updateRetryTimes can call this while holding the lock.
     */
    public synchronized void insertReportData(ReportData data) {
        try {
            SQLiteDatabase db = database();
            if (db == null || data == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("url", data.getUrl());
            values.put("cfrom", data.getCfrom());
            values.put("reqID", data.getReqID());
            values.put("posID", data.getPosID());
            values.put("sourceAppend", data.getSourceAppend());
            values.put("retryTimes", data.getRetryTimes());
            values.put("level", data.getLevel());
            values.put("isThirdReport", data.getIsThirdReport());
            values.put("createTime", data.getCreateTime());
            // insertOrThrow returns the new _id, which later update and delete calls use; on
            // failure the exception is logged and rowID stays as it was.
            data.setRowID(db.insertOrThrow(TABLE, null, values));
        } catch (Exception e) {
            VADLog.e(TAG, "insert failed: " + e.getMessage());
        }
    }

    public synchronized void deleteReportData(ReportData data) {
        try {
            SQLiteDatabase db = database();
            // A report with rowID below 0 was never stored, so nothing is deleted.
            if (db == null || data == null || data.getRowID() < 0) {
                return;
            }
            // Deletes by primary key, so only that one row goes.
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            VADLog.e(TAG, "delete failed: " + e.getMessage());
        }
    }

    /** 再次发送失败：记下重试次数；还没存过的上报存入 */
    public synchronized void updateRetryTimes(ReportData data) {
        if (data == null) {
            return;
        }
        // The count rises in memory even when the database cannot be opened.
        data.setRetryTimes(data.getRetryTimes() + 1);
        // An unsaved report is inserted with the already raised count, so a first failure stores
        // retryTimes 1 if it started at 0.
        if (data.getRowID() < 0) {
            insertReportData(data);
            return;
        }
        try {
            // Only the retryTimes column is written; other fields of the row keep their stored
            // values.
            SQLiteDatabase db = database();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("retryTimes", data.getRetryTimes());
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            VADLog.e(TAG, "update failed: " + e.getMessage());
        }
    }

    /** 还没发送成功的上报 */
    public synchronized List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = database();
            if (db == null) {
                return list;
            }
            // Sorted by _id ascending, which is insertion order.
            cursor = db.query(TABLE, null, null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws on a missing column; the catch then returns the
                // rows read so far.
                ReportData data = new ReportData(cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("cfrom")));
                data.setRowID(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                data.setReqID(cursor.getString(cursor.getColumnIndexOrThrow("reqID")));
                data.setPosID(cursor.getString(cursor.getColumnIndexOrThrow("posID")));
                data.setSourceAppend(cursor.getString(cursor.getColumnIndexOrThrow("sourceAppend")));
                data.setRetryTimes(cursor.getInt(cursor.getColumnIndexOrThrow("retryTimes")));
                data.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("level")));
                data.setIsThirdReport(cursor.getInt(cursor.getColumnIndexOrThrow("isThirdReport")));
                // Restores the stored time, replacing the time set by the constructor.
                data.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                list.add(data);
            }
        } catch (Exception e) {
            // The cursor is still closed by the finally block after a failed query.
            VADLog.e(TAG, "query failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null; empty when there is no database or no rows.
        return list;
    }
}
