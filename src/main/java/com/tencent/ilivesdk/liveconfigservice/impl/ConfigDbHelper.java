/*
 * Persists ConfigModels in SQLite, one table per uid named "uid_" plus the uid, with text key and
 * value columns. The database file name is fixed once at class load from Utils.isTestEnv(). Each
 * synchronized data method opens the database, does its work and closes it in finally, so nothing
 * stays open between calls. saveConfigModel upserts all entries of a model in one transaction into
 * that model's uid table, while both query methods read the table of the current uid from
 * Utils.getCurUid().
 */
package com.tencent.ilivesdk.liveconfigservice.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 外部数据库通信类，作为ConfigCenter所属的模块，ConfigCenter的：
 * 保存、查询数据库接口
 */
class ConfigDbHelper extends SQLiteOpenHelper {

    /**
     * Static final, so the choice is made when the class is first loaded and later changes to the
     * test flag are not seen.
     */
    private static final String dbName = Utils.isTestEnv() ? "live_sdk_config_test.db" : "live_sdk_config.db";

    ConfigDbHelper(Context context) {
        super(context, dbName, null, 1);
    }

    static void deleteAllDatabases() {
        // Does nothing when Constant.context is null, as after ConfigCenter.clear; otherwise
        // removes both files whichever one is in use.
        if (Constant.context != null) {
            Constant.context.deleteDatabase("live_sdk_config_test.db");
            Utils.logI("ConfigDbHelper", "deleteDatabase-> live_sdk_config_test.db");
            Constant.context.deleteDatabase("live_sdk_config.db");
            Utils.logI("ConfigDbHelper", "deleteDatabase-> live_sdk_config.db");
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, making a table just for the uid
        // current at that moment; a uid of zero or below creates none, and other tables are made
        // later on demand.
        long curUid = Utils.getCurUid();
        if (curUid > 0) {
            String createTableUserSql = String.format("create table if not exists %s (_id integer primary key autoincrement, key text not null, value text not null);", "uid_" + curUid);
            db.execSQL(createTableUserSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs; with the version fixed at 1 the schema is never altered.
        Utils.logI("ConfigDbHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
    }

    synchronized void saveConfigModel(ConfigModel configModel) {

        if (configModel == null) {
            return;
        }

        Utils.logI("ConfigDbHelper", "insertOrUpdate start " + configModel);
        SQLiteDatabase db = null;

        try {
            db = getWritableDatabase();

            // A closed or read-only database skips the save without an error.
            if (db == null || !db.isOpen() || db.isReadOnly()) {
                return;
            }

            Map<String, String> configMap = configModel.getCommonConfigMap();
            // The table follows the model's own uid, not the current one, so a common model with
            // uid 0 is stored in uid_0.
            final String tableName = "uid_" + configModel.getUid();

            db.beginTransaction();

            // Created inside the transaction so the first save for any uid works even though
            // onCreate made no table for it.
            String createTableUserSql = String.format("create table if not exists %s (_id integer primary key autoincrement, key text not null, value text not null);", tableName);
            db.execSQL(createTableUserSql);

            // Upsert: the subquery finds the existing row id for the key, so insert or replace
            // overwrites that row; for a new key it yields NULL and autoincrement assigns a fresh
            // id, keeping one row per key.
            String sql = String.format("insert or replace into %s (_id,key,value) values ((select _id from %s where key = ?), ?, ?)", tableName, tableName);
            SQLiteStatement statement = db.compileStatement(sql);
            if (configMap != null) {
                for (Map.Entry<String, String> entry : configMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Slot 1 is the subquery's key and slots 2 and 3 the inserted pair; bindString
                    // rejects a null value with an exception, which skips setTransactionSuccessful
                    // so none of this model's rows are kept.
                    statement.bindString(1, key);
                    statement.bindString(2, key);
                    statement.bindString(3, value);
                    // executeInsert returns -1 on failure; that entry is logged and the loop
                    // continues with the rest.
                    long sqlId = statement.executeInsert();

                    if (sqlId < 0) {
                        Utils.logI("ConfigDbHelper", "insert key : " + key + " value : " + value);
                    }
                }
            }

            // Reached only without an exception; endTransaction in finally then commits, otherwise
            // it rolls back every row of this save.
            db.setTransactionSuccessful();
            Utils.logI("ConfigDbHelper", "insertOrUpdate success " + configModel);
        } catch (Exception e) {
            Utils.logI("ConfigDbHelper", "insertOrUpdate fail " + e);
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    synchronized String queryConfigValue(String key) {

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = getReadableDatabase();

            // Reads the current user's table; if it does not exist the query throws and the catch
            // returns null.
            long curUid = Utils.getCurUid();

            if (db == null || !db.isOpen()) {
                return null;
            }
            // 表名不能作为绑定参数，这里直接拼接（表名由uid数字生成）
            cursor = db.rawQuery("select * from " + "uid_" + curUid + " where key=?", new String[]{key});

            if (cursor == null) {
                return null;
            }

            final int keyColumnIndex = cursor.getColumnIndex("key");
            final int valueColumnIndex = cursor.getColumnIndex("value");

            // On an empty result isAfterLast is already true, so the loop is skipped and null is
            // returned.
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                String keyDb = cursor.getString(keyColumnIndex);
                String configDb = cursor.getString(valueColumnIndex);
                // The first row whose key matches is returned.
                if (key.equals(keyDb)) {
                    return configDb;
                }
            }

            return null;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (db != null) {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    synchronized ConfigModel queryConfigModel() {
        Utils.logI("ConfigDbHelper", "queryConfigModel start");

        ConfigModel configModel = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        long curUid = Utils.getCurUid();

        try {
            db = getReadableDatabase();

            if (db == null || !db.isOpen()) {
                return configModel;
            }

            final String tableName = "uid_" + curUid;

            // A missing table is created and null returned, so a first-time uid yields no model
            // while later saves and queries find the table.
            if (!this.tableExists(db, tableName)) {

                Utils.logI("ConfigDbHelper", "table not exist and created " + tableName);

                String createTableUserSql = String.format("create table if not exists %s (_id integer primary key autoincrement, key text not null, value text not null);", tableName);
                db.execSQL(createTableUserSql);

                return configModel;
            }

            // Created before the query so an existing but empty table yields a model with an empty
            // map instead of null.
            configModel = new ConfigModel(curUid);
            cursor = db.query(tableName, new String[]{"key", "value"},
                    null, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>(50);
            final int columnKeyIndex = cursor.getColumnIndex("key");
            final int columnValueIndex = cursor.getColumnIndex("value");
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                String keyDb = cursor.getString(columnKeyIndex);
                String configDb = cursor.getString(columnValueIndex);
                // A repeated key would keep the value of the last row read.
                map.put(keyDb, configDb);
            }
            configModel.setCommonConfigMap(map);

            Utils.logI("ConfigDbHelper", "queryConfigModel success " + configModel);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards a partly filled model and returns null.
            configModel = null;
        } finally {
            if (db != null) {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return configModel;
    }

    private boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;

        // A row in sqlite_master with this tbl_name means the table exists; the cursor is closed
        // here but the database is left for the caller to close.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }
}
