/*
 * Keeps a single SQLite helper over one table that records material downloads, one row per vid,
 * and wraps query, insert, update and delete as static calls on that shared instance. Each call
 * catches every Throwable and signals failure through its return value (null cursor, -1) or not at
 * all, so callers never see a database exception.
 */
package com.tencent.ams.splash.fodder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.AppInfo;
import com.tencent.ams.splash.utility.TadUtil;

public class TadDBHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "omgad.db";
    private static final String TABLE_NAME = "splash";
    private static final int VERSION = 10;
    private static TadDBHelper INSTANCE;
    private static final String TAG = "TadDBHelper";

    static {
        // Built once when the class loads, using TadUtil.CONTEXT if set and the application
        // context otherwise, so whichever context is available at first use fixes the instance for
        // the process.
        INSTANCE = new TadDBHelper(TadUtil.CONTEXT != null ? TadUtil.CONTEXT
                : AppInfo.getApplicationContext());
    }

    private static final String COL_ID = "_id";
    public static final String COL_URL = "url";
    public static final String COL_VID = "vid";
    public static final String COL_SIZE = "size";
    public static final String COL_TIME = "time";
    public static final String COL_MD5 = "md_abs";
    public static final String COL_PROGRESS = "progress";

    /**
     * vid is NOT NULL UNIQUE, so a second insert with the same vid fails and insert returns -1;
     * rows are meant to be changed through update keyed on vid.
     */
    private String SQL_CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " (" + COL_ID + " integer primary key autoincrement, "

            + COL_URL + " varchar(256),"
            + COL_VID + " varchar(64) NOT NULL UNIQUE,"
            + COL_SIZE + " integer,"
            + COL_TIME + " long,"
            + COL_MD5 + " varchar(32),"

            + COL_PROGRESS + " integer)";

    private TadDBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    public static TadDBHelper get() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The create statement is tried a second time if the first throws; if both fail the error
        // is only logged and the table may be missing.
        try {
            db.execSQL(SQL_CREATE_TABLE_IF_NOT_EXISTS);
        } catch (Throwable e) {
            try {
                db.execSQL(SQL_CREATE_TABLE_IF_NOT_EXISTS);
            } catch (Throwable ee) {
                SLog.e(TAG, "create db error.", e);
            }
        }
    }

    /**
     * Runs when the stored schema version is below VERSION; the table is dropped and recreated, so
     * every cached download row is lost on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SLog.d(TAG, "onUpgrade, oldVersion: " + oldVersion + ", newVersion: " + newVersion);
        try {
            db.execSQL("DROP TABLE " + TABLE_NAME);
            SLog.d(TAG, "onUpgrade, drop old table, tableName: " + TABLE_NAME);

            db.execSQL(SQL_CREATE_TABLE_IF_NOT_EXISTS);
            SLog.d(TAG, "onUpgrade, create new table, tableName: " + TABLE_NAME);
        } catch (Throwable e) {
            SLog.e(TAG, "upgrade db error.", e);
        }
    }

    /**
     * Returns null when opening or querying the database throws, so callers must null-check and
     * close the cursor themselves.
     */
    public static Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor c = null;
        try {
            c = INSTANCE.getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Throwable e) {
        }
        return c;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, including a duplicate vid.
     */
    public static long insert(ContentValues contentValues) {
        long rst = -1;
        try {
            rst = INSTANCE.getWritableDatabase().insert(TABLE_NAME, null, contentValues);
        } catch (Throwable th) {
            SLog.e(TAG, "insert error.", th);
        }
        return rst;
    }

    public static void update(ContentValues contentValues, String condition, String[] conditionArgs) {
        try {
            INSTANCE.getWritableDatabase().update(TABLE_NAME, contentValues, condition, conditionArgs);
        } catch (Throwable th) {
        }
    }

    /**
     * Returns the number of deleted rows, or -1 when the delete throws.
     */
    public static int delete(String condition, String[] conditionArgs) {
        int effectRows = -1;
        try {
            effectRows = INSTANCE.getWritableDatabase().delete(TABLE_NAME, condition, conditionArgs);
        } catch (Throwable th) {

        }
        return effectRows;
    }
}
