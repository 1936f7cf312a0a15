/*
 * Creates and upgrades a SQLite schema built by reflection from a list of entity classes, and
 * shares one writable database handle among callers through a reference count. Each class becomes
 * a table named by DBUtils.getTableName, with an autoincrement id column followed by one column
 * per declared field. setLog and setTableClasses must be called before onCreate or onUpgrade runs,
 * as both use log and tableClasses. acquireDatabase and releaseDatabase must be called in pairs,
 * and the handle is closed when the count returns to zero.
 */
package com.tencent.falco.base.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.falco.base.libapi.log.LogInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * sqlitedatabase的简单封装
 */
class DBOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "StorageDbHelper";
    private LogInterface log;
    private SQLiteDatabase database = null;
    private int openCount = 0;
    /**
     * Static, so one lock is shared by every helper instance.
     */
    private static final Object syncLock = new Object();
    private List<Class> tableClasses = new ArrayList<>();

    DBOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    void setLog(LogInterface param) {
        log = param;
    }

    void setTableClasses(List<Class> param) {
        tableClasses = param;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            log.v(TAG, "onCreate--------");
            for (Class tableClass : tableClasses) {
                createTable(db, tableClass);
            }
        } catch (SQLException e) {
            log.e(TAG, "SQLException " + e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        log.e(TAG, "onUpgrade oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        // Every table is dropped and recreated, so existing rows are discarded; an SQLException
        // skips setTransactionSuccessful and the whole upgrade is rolled back.
        db.beginTransaction();
        try {
            for (Class tableClass : tableClasses) {
                dropTable(db, tableClass);
                createTable(db, tableClass);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            log.e(TAG, "SQLException " + e);
        } finally {
            db.endTransaction();
        }
    }

    private String buildCreateTableSql(Class<?> clz) {
        StringBuilder sb = new StringBuilder();
        String tableName = DBUtils.getTableName(clz);
        sb.append("create table ").append(tableName).append(" (");
        sb.append("id  INTEGER PRIMARY KEY AUTOINCREMENT, ");
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            String fieldType = field.getType().getName();
            Log.v(TAG, "getCreateTableSql, fieldName = " + fieldName + ", fieldType = " + fieldType);

            //只过滤主键字段，这里的主键字段只有id和_id
            if (fieldName.equalsIgnoreCase("_id") ||
                fieldName.equalsIgnoreCase("id")) {
                // The id column is already emitted above, so a field named id or _id would
                // duplicate it.
                continue;
            }
            sb.append(fieldName).append(" ").append(DBUtils.getColumnType(fieldType)).append(", ");
        }
        int pos = sb.length();
        // Swaps the trailing ", " for the closing parenthesis. Example: fields name and age give
        // "create table T (id INTEGER PRIMARY KEY AUTOINCREMENT, name X, age Y)", with X and Y
        // taken from DBUtils.getColumnType; with no other fields, the separator after
        // AUTOINCREMENT is the one replaced.
        sb.replace(pos - 2, pos, ")");
        log.e(TAG, "the result is " + sb.toString());
        return sb.toString();
    }

    private void createTable(SQLiteDatabase db, Class<?> clz) {
        if (clz == null) {
            return;
        }
        String sql = buildCreateTableSql(clz);
        log.e(TAG, "createTable, createSql = " + sql);
        db.execSQL(sql);
    }

    private void dropTable(SQLiteDatabase db, Class<?> clz) {
        if (clz == null) {
            return;
        }
        String tableName = DBUtils.getTableName(clz);
        try {
            // Failures are only logged, so onUpgrade still goes on to createTable.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        } catch (Exception e) {
            log.e(TAG, e.getMessage());
        }
    }

    /**
     * This is a reference count. A caller that finds it unopened opens the database, and each acquire must be
     * paired with releaseDatabase. The count rises even when opening fails and null is returned.
     */
    SQLiteDatabase acquireDatabase() {
        synchronized (syncLock) {
            if (database == null) {
                try {
                    database = getWritableDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            openCount++;
            return database;
        }
    }

    void releaseDatabase() {
        synchronized (syncLock) {
            openCount--;
            // Clamps an unpaired release so the count never goes negative.
            if (openCount < 0) {
                openCount = 0;
            }

            if (database != null && database.isOpen()) {
                // Only the last holder closes the handle; clearing the field makes the next
                // acquire reopen it.
                if (openCount == 0) {
                    database.close();
                    database = null;
                }
            }
        }
    }
}
