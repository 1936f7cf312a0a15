/*
 * Room database backing the download records, holding one `download_info` table at schema version
 * 3. `createOpenHelper` wraps a `RoomOpenHelper` delegate in an open helper from the configured
 * factory. The delegate creates, drops, validates and opens that table, and forwards each event to
 * the registered `RoomDatabase.Callback`s. On open it stores the database and starts the
 * invalidation tracker, which watches `download_info`. `clearAllTables` wipes the table, and
 * `getDownloadDataDao` lazily builds one shared DAO on first call.
 */
package com.tencent.qqsports.download.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class DownloadDataDBHelper_Impl extends DownloadDataDBHelper {
    /**
     * Volatile so that the double-checked locking in `getDownloadDataDao` lets other threads see a
     * fully constructed DAO once the field is non-null.
     */
    private volatile DownloadDataDao _downloadDataDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 is the schema version Room compares with the stored one to decide on migration. Of
        // the two hashes passed after the delegate, the first must equal the one written into
        // `room_master_table` in `createAllTables`, or the open is rejected.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // These columns must match `onValidateSchema` exactly, so changing one means
                // changing both and raising the version.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `segment_id` INTEGER NOT NULL, `start_pos` INTEGER NOT NULL, `end_pos` INTEGER NOT NULL, `download_size` INTEGER NOT NULL, `compelete_size` INTEGER NOT NULL, `download_url` TEXT, `task_id` TEXT, `package_name` TEXT, `push_title` TEXT, `push_content` TEXT, `push_icon` TEXT, `md5` TEXT, `timestamp` INTEGER NOT NULL, `requestHeader` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e0ac1acf5b2847c07f0cb9be2744f00c')");
            }

            // Runs on destructive migration; callbacks are told only after the table is gone.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `download_info`");
                if (DownloadDataDBHelper_Impl.this.mCallbacks != null) {
                    int _size = DownloadDataDBHelper_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DownloadDataDBHelper_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            // Reached only when the file is newly created, after `createAllTables` has run.
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (DownloadDataDBHelper_Impl.this.mCallbacks != null) {
                    int _size = DownloadDataDBHelper_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DownloadDataDBHelper_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // `mDatabase` is set before the tracker and callbacks run, so both work against
                // the open database.
                DownloadDataDBHelper_Impl.this.mDatabase = _db;
                DownloadDataDBHelper_Impl.this.internalInitInvalidationTracker(_db);
                if (DownloadDataDBHelper_Impl.this.mCallbacks != null) {
                    int _size = DownloadDataDBHelper_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) DownloadDataDBHelper_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            // Runs before any migration step, clearing FTS sync triggers that would otherwise fire
            // during table changes.
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // `TableInfo.equals` compares the columns, foreign keys and indices read from disk
            // with those built here. For example, a file lacking `requestHeader` reads back 14
            // columns, so the result is false and the message shows both shapes.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<>(15);
                // The 1 in the fourth argument makes `_id` the sole primary-key column; every
                // other column passes 0.
                _columnsDownloadInfo.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsDownloadInfo.put("segment_id", new TableInfo.Column("segment_id", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("start_pos", new TableInfo.Column("start_pos", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("end_pos", new TableInfo.Column("end_pos", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("download_size", new TableInfo.Column("download_size", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("compelete_size", new TableInfo.Column("compelete_size", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("push_title", new TableInfo.Column("push_title", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("push_content", new TableInfo.Column("push_content", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("push_icon", new TableInfo.Column("push_icon", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, null, 1));
                _columnsDownloadInfo.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsDownloadInfo.put("requestHeader", new TableInfo.Column("requestHeader", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<>(0);
                TableInfo _infoDownloadInfo = new TableInfo("download_info", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
                TableInfo _existingDownloadInfo = TableInfo.read(_db, "download_info");
                if (_infoDownloadInfo.equals(_existingDownloadInfo)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "download_info(com.tencent.qqsports.download.data.DownloadDataInfo).\n Expected:\n" + _infoDownloadInfo + "\n Found:\n" + _existingDownloadInfo);
            }
        }, "e0ac1acf5b2847c07f0cb9be2744f00c", "1fa265991d3a871aed9fa384d09b3f4e");
        // The database file name comes from `configuration.name`, and the callback above drives
        // create, migrate and open.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty and only `download_info` is observed, so writes to that table
        // invalidate observers of it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "download_info");
    }

    public void clearAllTables() {
        // Throws if called on the main thread, since the delete, checkpoint and `VACUUM` block on
        // disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Runs inside a transaction so the delete is applied only if it completes.
            _db.execSQL("DELETE FROM `download_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Kept in `finally` so the WAL is checkpointed even when the delete fails.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // `VACUUM` cannot run inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Maps the DAO to the converter classes it needs, letting Room check that they were
        // supplied.
        _typeConvertersMap.put(DownloadDataDao.class, DownloadDataDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    DownloadDataDao getDownloadDataDao() {
        DownloadDataDao downloadDataDao;
        // This fast path reads without locking; the lock is taken only while the DAO is still
        // null.
        if (this._downloadDataDao != null) {
            return this._downloadDataDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two racing threads still create just one
            // instance.
            if (this._downloadDataDao == null) {
                this._downloadDataDao = new DownloadDataDao_Impl(this);
            }
            downloadDataDao = this._downloadDataDao;
        }
        return downloadDataDao;
    }
}
