/*
 * Opens, creates, checks and clears the SQLite store behind AdLevelDatabase, and hands out one
 * cached AdLevelDao. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create the
 * tables on first open, compare the stored schema with the expected columns, and notify any
 * registered RoomDatabase callbacks. The configured sqliteOpenHelperFactory then builds the helper
 * around that callback. Queries and change tracking depend on onOpen having set mDatabase and
 * initialised the invalidation tracker. The DAO is built lazily and shared across threads.
 */
package com.tencent.qqsports.tads.modules.leveltoast.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.qqsports.tads.modules.leveltoast.database.dao.AdLevelDao;
import com.tencent.qqsports.tads.modules.leveltoast.database.dao.AdLevelDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The implementation that Room.databaseBuilder looks up for AdLevelDatabase, in the form Room
 * generates: schema version 1, one table ad_level for AdLevelModel. The identity hash is the MD5 of
 * the table's CREATE statement.
 */
public final class AdLevelDatabase_Impl extends AdLevelDatabase {
    /**
     * id is the primary key, so a second row with the same id conflicts, and the DAO's INSERT OR
     * REPLACE turns that into an overwrite. Any change here must also be made in onValidateSchema,
     * or opening an existing file fails validation.
     */
    private static final String CREATE_AD_LEVEL = "CREATE TABLE IF NOT EXISTS `ad_level` (`id` TEXT NOT NULL, `date` TEXT NOT NULL, `expose_count` INTEGER NOT NULL, `ad_order` BLOB NOT NULL, PRIMARY KEY(`id`))";
    /**
     * Written to room_master_table when the tables are created and compared on each later open; it
     * is passed as both the current and the legacy hash.
     */
    private static final String IDENTITY_HASH = "1b85ae744de46769e928f9c6cc51b7d7";

    /**
     * volatile so that the unlocked fast path in adLevelDao sees a fully built DAO published by
     * another thread.
     */
    private volatile AdLevelDao _adLevelDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 1 is the schema version. A stored file at another version goes through onPreMigrate, the
        // configured migrations and onPostMigrate, or through dropAllTables and createAllTables
        // when a destructive fallback applies.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(CREATE_AD_LEVEL);
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master row written here is what later opens compare with IDENTITY_HASH;
                // INSERT OR REPLACE keeps a single row if creation runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only ad_level is dropped; after a destructive migration, createAllTables
                // recreates it and rewrites the master row. Registered callbacks hear of it after
                // the drop.
                _db.execSQL("DROP TABLE IF EXISTS `ad_level`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs only when the file is first created, after createAllTables has run.
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker is initialised and the callbacks run,
                // since both may use the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS content-sync triggers before any migration step touches the
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Expected layout: every column NOT NULL, id at primary-key position 1 and the
                // others at 0, with no foreign keys or indices. TableInfo.read builds the same
                // structure from the live table, and equals compares the two.
                HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
                _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("expose_count", new TableInfo.Column("expose_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("ad_order", new TableInfo.Column("ad_order", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo _info = new TableInfo("ad_level", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo _existing = TableInfo.read(_db, "ad_level");
                if (_info.equals(_existing)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // A false result makes the open fail with this message showing both layouts, so
                // any drift between CREATE_AD_LEVEL and these columns shows up here.
                return new RoomOpenHelper.ValidationResult(false, "ad_level(AdLevelModel).\n Expected:\n" + _info + "\n Found:\n" + _existing);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name and the callback go to whichever SQLite helper factory the configuration
        // carries.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views; ad_level is the only table watched for changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "ad_level");
    }

    @Override
    public void clearAllTables() {
        // Clearing runs blocking SQL, so it is refused on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ad_level`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // endTransaction sits in finally so that a failing DELETE still closes the
            // transaction. The checkpoint then moves WAL pages into the main file, and VACUUM runs
            // only when no enclosing transaction is still open, because SQLite rejects VACUUM
            // inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO reports no required type converters, so none have to be supplied to the builder.
        _typeConvertersMap.put(AdLevelDao.class, AdLevelDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public AdLevelDao adLevelDao() {
        // Double-checked locking: once the DAO exists, the first read skips the lock, and the
        // second check under the lock stops two threads from each building one.
        if (_adLevelDao != null) {
            return _adLevelDao;
        }
        synchronized (this) {
            if (_adLevelDao == null) {
                _adLevelDao = new AdLevelDao_Impl(this);
            }
            return _adLevelDao;
        }
    }
}
