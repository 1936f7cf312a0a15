/*
 * Stores report records in SQLite, with one database file per type string, cached in a static map.
 * New records are inserted with state "add". A sender reads up to maxNum of them with queryRecords
 * and hands their keys back to deleteRecords. That method first marks the rows "remove" and then
 * deletes them, and rebuilds the table if only such leftovers remain. Any schema version mismatch,
 * or an over-limit clearOverCount, discards all stored rows.
 */
package com.tencent.wns.report.common.event;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.wns.report.common.SDKBaseInfo;
import com.tencent.wns.report.common.utils.HLAccLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HLAccActionDB extends SQLiteOpenHelper {
    private static final String TAG = "HLAccActionDB";
    private static final String State_Add = "add";
    private static final String State_Remove = "remove";
    private static final String C_DATA = "data";
    private static final String C_STATE = "state";
    private static final String C_KEY = "event_key";
    private static final String TBL_NAME = "hlacc_action_tbl";
    private static final int DBVersion = 2;
    private static final String CREATE_TBL = "CREATE TABLE IF NOT EXISTS " + TBL_NAME
            + " (" 
            + C_KEY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + C_DATA + " TEXT," 
            + C_STATE + " TEXT);";

    private static Map<String,HLAccActionDB> map = new ConcurrentHashMap<>();
    private static final Object lock = new Object();
    /**
     * The lock makes the lookup and the creation atomic, so threads asking for the same type share
     * one helper. The file name is built as "HLAccAction_<appId>" + ("_test_" in test mode, else
     * "_") + "<process suffix>_<type>.db".
     */
    public static HLAccActionDB getInstance(String type) {
        synchronized (lock) {
            HLAccActionDB entity = map.get(type);
            if (entity == null) {
                String testMode = SDKBaseInfo.isTestMode() ? "_test_" : "_";
                String name = "HLAccAction_"+SDKBaseInfo.getAppId() + testMode +  SDKBaseInfo.getProcessNameSubfix() + "_" + type + ".db";
                entity = new HLAccActionDB(SDKBaseInfo.getAppContext(), name, null, DBVersion);
                map.put(type, entity);
            }
            return entity;
        }
    }

    private HLAccActionDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        try {
            int oldVer = db.getVersion();
            HLAccLog.i(TAG, "onOpen, old version:"+oldVer+", cur version:"+DBVersion);
            // A version of 0 marks a freshly created file whose table onCreate has already made,
            // so it is skipped.
            if (oldVer != 0) {
                if (oldVer < DBVersion) {
                    onUpgrade(db, oldVer, DBVersion);
                } else if (oldVer > DBVersion) {
                    onDowngrade(db, oldVer, DBVersion);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A downgrade does not migrate rows; it drops and recreates the table, so all stored records
     * are lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
        try {
            dropTable(db);
            createTable(db);
        } catch (Exception e) {
        }
    }

    /**
     * An upgrade behaves the same as a downgrade: the table is dropped and recreated, losing every
     * stored row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        try {
            dropTable(db);
            createTable(db);
        } catch (Exception e) {
        }
    }

    private void dropTable(SQLiteDatabase db) {
        HLAccLog.i(TAG, "dropTable");
        try {
            db.execSQL("DROP TABLE IF EXISTS " + TBL_NAME);
        } catch (SQLException ex) {
        }
    }

    private void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TBL);
            HLAccLog.i(TAG, "db created.");
        } catch (SQLException ex) {
            // The exception is rethrown, so a failure in onCreate reaches whoever opens the
            // database. In the upgrade and downgrade paths, the surrounding catch swallows it.
            throw ex;
        }
    }

    /**
     * Returns the new auto-increment key, or -1 when data is null or empty, or when opening or
     * inserting fails.
     */
    public long insertRecord(String data) {
        print("insertRecord start");
        if (TextUtils.isEmpty(data)) {
            return -1;
        }

        try {
            SQLiteDatabase db = getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(C_DATA, data);
            values.put(C_STATE, State_Add);

            long id = db.insert(TBL_NAME, null, values);
            return id;
        } catch (Exception ex) {
            HLAccLog.w(TAG, "insertRecord failed.", ex);
        } finally {
            print("insertRecord end");
        }
        return -1;
    }
    
    /**
     * Counts rows in both states. Only when the count is strictly greater than maxCount are all
     * rows deleted and true returned. For example, with maxCount 100, 101 rows are all cleared,
     * but 100 rows are kept. If the delete throws, the rows are recounted and, if still over the
     * limit, the table is rebuilt. That path returns false.
     */
    public boolean clearOverCount(int maxCount) {
        boolean overMaxCount = queryRecordCount(true, true) > maxCount;
        if (overMaxCount) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                db.delete(TBL_NAME, null, null);//delete all
                return true;
            } catch (Exception ex) {
                HLAccLog.w(TAG, "clearOverCount failed.", ex);
                overMaxCount = queryRecordCount(true, true) > maxCount;
                if (overMaxCount) {
                    try {
                        SQLiteDatabase db = getWritableDatabase();
                        dropTable(db);
                        createTable(db);
                    } catch (Throwable ex2) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * The count comes from a query on the key column and the cursor's row count. Passing both
     * flags true counts every row, add alone counts "add" rows, and any other combination counts
     * "remove" rows. Any error yields 0.
     */
    public int queryRecordCount(boolean containAdd, boolean containRemove) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            int num;
            
            if (containAdd && containRemove) {
                cursor = db.query(TBL_NAME, new String[]{C_KEY}, null,
                        null, null, null, null);
            } else if (containAdd) {
                cursor = db.query(TBL_NAME, new String[]{C_KEY}, C_STATE+ "=?",
                        new String[]{State_Add}, null, null, null);
            } else {
                cursor = db.query(TBL_NAME, new String[]{C_KEY}, C_STATE+ "=?",
                        new String[]{State_Remove}, null, null, null);
            }
            
            if (cursor != null) {
                num = cursor.getCount();
                return num;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
    
    /**
     * Only "add" rows are read, in whatever order SQLite returns them, since there is no ORDER BY.
     * The limit is checked after a row is added, so a maxNum of 0 or less still returns one row
     * when any exist. Errors give the rows collected so far.
     */
    public List<QueryRecord> queryRecords(int maxNum) {
        List<QueryRecord> retList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query(TBL_NAME, null, C_STATE+ "=?", new String[]{State_Add}, null, null, null);
            
            if (cursor != null) {
                int numInDB = cursor.getCount();
                HLAccLog.v(TAG, "current new record num in db:"+numInDB+",maxNum:"+maxNum);
                int num = Math.min(numInDB, maxNum);
                if (cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        long key = cursor.getLong(cursor.getColumnIndex(C_KEY));
                        String data = cursor.getString(cursor.getColumnIndex(C_DATA));
                        String state = cursor.getString(cursor.getColumnIndex(C_STATE));
                        QueryRecord record = new QueryRecord(key, data, state);
                        retList.add(record);
                        if (++i >= num) {
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retList;
    }
    
    /**
     * A null or empty list does nothing. The update pass marks every key "remove" before the
     * delete pass runs. Any "remove" rows that remain afterwards are leftovers whose delete did
     * not take effect.
     */
    public void deleteRecords(List<Long> keyList) {
        if (keyList != null && keyList.size() > 0) {
            try {
                SQLiteDatabase db = getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(C_STATE, State_Remove);
                print("deleteRecords update start");
                for (Long key : keyList) {
                    // The key is bound as a string argument; SQLite's column affinity matches it
                    // against the INTEGER key.
                    db.update(TBL_NAME, values, C_KEY + "=?", new String[]{""+key});
                    HLAccLog.v(TAG, "update record key:"+key+" state to remove");
                }
                print("deleteRecords update end");
                for (Long key : keyList) {
                    db.delete(TBL_NAME, C_KEY + "=?", new String[]{""+key});
                }
                print("deleteRecords delete end");

                int removeNum = queryRecordCount(false, true);
                if (removeNum > 0) {
                    HLAccLog.d(TAG, "remove fail, removeNum:"+removeNum);
                    //如果全是需要删除的数据
                    if (queryRecordCount(true, false) <= 0) {
                        // Dropping and recreating the table clears the stuck rows in one step.
                        dropTable(db);
                        createTable(db);
                    }
                }
            } catch (Exception ex) {
                HLAccLog.w(TAG, "deleteRecords failed.", ex);
            }
        }
    }

    /**
     * Has an empty body, so the progress markers in insertRecord and deleteRecords produce no
     * output.
     */
    void print(String msg) {
    }
    
    /**
     * A row read back from the table. key is the auto-increment id that deleteRecords expects, and
     * state defaults to "add" when the two-argument constructor is used.
     */
    public static final class QueryRecord {
        public long key;
        public String data;
        public String state = State_Add;
        
        public QueryRecord(long key,String data) {
            this.key = key;
            this.data = data;
        }
        
        public QueryRecord(long key,String data,String state) {
            this(key,data);
            this.state = state;
        }
    }
}
