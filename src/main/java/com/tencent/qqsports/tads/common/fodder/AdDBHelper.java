/*
 * Keeps download records in one SQLite table, ad_stream, through a single process-wide helper. The
 * instance is built lazily by a holder class on the first get() call, and the static query,
 * insert, update and delete wrappers all go through it. Each wrapper catches any Throwable, logs
 * its message and returns a neutral value instead (null, -1, nothing or 0), so callers see
 * failures only through those results.
 */
package com.tencent.qqsports.tads.common.fodder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqsports.tads.common.AdAppInfoManager;
import com.tencent.qqsports.tads.common.util.ALog;

public class AdDBHelper extends SQLiteOpenHelper {
    public static final String COL_APP_ID = "app_id";
    public static final String COL_CAN_RESTORE = "can_restore";
    public static final String COL_DOWNLOAD_TYPE = "download_type";
    public static final String COL_EDITOR_INTRO = "editor_intro";
    public static final String COL_FID = "f_id";
    public static final String COL_ID = "_id";
    public static final String COL_MD5 = "md_abs";
    public static final String COL_PROGRESS = "progress";
    public static final String COL_REMARK = "remark";
    public static final String COL_REPORT_TYPE = "report_type";
    public static final String COL_REPORT_URL = "report_url";
    public static final String COL_SAVE_PATH = "save_path";
    public static final String COL_SCHEME = "scheme";
    public static final String COL_SIZE = "size";
    public static final String COL_TIME = "time";
    public static final String COL_URL = "url";
    public static final String COL_WAIT_WIFI_TASK = "wait_wifi_task";
    private static final String DBNAME = "ad_news.db";
    private static final String TABLE_NAME = "ad_stream";
    private static final int VERSION = 2;

    /**
     * Holder idiom: the JVM runs the static initializer once, on first access from get(), so
     * creation is lazy and thread-safe without locking; it uses whatever application
     * AdAppInfoManager holds at that moment.
     */
    private static class SingletonHolder {
        private static final AdDBHelper instance;

        private SingletonHolder() {
        }

        static {
            instance = new AdDBHelper(AdAppInfoManager.getInstance().getApplication());
        }
    }

    private AdDBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    public static AdDBHelper get() {
        return SingletonHolder.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must stay in step with the COL_ constants, and the MD5 is stored in md_abs.
        // f_id has no unique constraint, so one fid per row is up to the callers.
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_stream (_id integer primary key autoincrement, url varchar(256),f_id varchar(64),size long,time long,md_abs varchar(32),progress long,remark varchar(256),report_type integer,report_url varchar(256),can_restore integer,app_id varchar(256),wait_wifi_task integer,download_type integer,editor_intro varchar(256),save_path varchar(256),scheme varchar(256) )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored record: the table is dropped and rebuilt empty
        // rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS ad_stream");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overridden so that a higher version on disk is handled the same way; SQLiteOpenHelper's
        // default onDowngrade throws instead.
        db.execSQL("DROP TABLE IF EXISTS ad_stream");
        onCreate(db);
    }

    /**
     * Returns a cursor positioned before the first row, or null if opening or querying fails; the
     * caller owns a non-null cursor and must close it.
     */
    public static Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            return get().getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Throwable th) {
            ALog.getInstance().e(th.getMessage());
            return null;
        }
    }

    /**
     * Runs the insert inside a transaction and returns the new row id, or -1 when
     * SQLiteDatabase.insert fails or anything throws.
     */
    public static long insert(ContentValues values) {
        try {
            SQLiteDatabase db = get().getWritableDatabase();
            db.beginTransaction();
            long ret = db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
            return ret;
        } catch (Throwable th) {
            ALog.getInstance().e(th.getMessage());
            return -1;
        }
    }

    /**
     * endTransaction sits in finally, so the transaction is closed even when update throws; the
     * affected row count is discarded.
     */
    public static void update(ContentValues values, String where, String[] whereArgs) {
        try {
            SQLiteDatabase db = get().getWritableDatabase();
            db.beginTransaction();
            try {
                db.update(TABLE_NAME, values, where, whereArgs);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Throwable th) {
            ALog.getInstance().e(th.getMessage());
        }
    }

    /**
     * Returns the number of deleted rows; 0 means either no match or a failure, and callers cannot
     * tell the two apart.
     */
    public static int delete(String where, String[] whereArgs) {
        try {
            SQLiteDatabase db = get().getWritableDatabase();
            db.beginTransaction();
            try {
                int ret = db.delete(TABLE_NAME, where, whereArgs);
                db.setTransactionSuccessful();
                return ret;
            } finally {
                db.endTransaction();
            }
        } catch (Throwable th) {
            ALog.getInstance().e(th.getMessage());
            return 0;
        }
    }
}
