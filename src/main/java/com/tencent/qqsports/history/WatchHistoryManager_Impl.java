/*
 * Builds and manages the SQLite database behind WatchHistoryManager through Room. createOpenHelper
 * hands Room a delegate for schema version 1 that creates the four history tables on a new file,
 * drops them on a destructive migration, and, at open, compares each table's real columns with the
 * expected ones. Each lifecycle step is passed on to any callbacks registered on the database. The
 * four DAO getters each build one DAO bound to this database on first use and return the same one
 * afterwards. The invalidation tracker watches all four tables, and clearAllTables empties them in
 * one transaction before checkpointing and vacuuming the file.
 */
package com.tencent.qqsports.history;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.qqsports.history.dao.BbsTopicEntityDao;
import com.tencent.qqsports.history.dao.BbsTopicEntityDao_Impl;
import com.tencent.qqsports.history.dao.MatchInfoEntityDao;
import com.tencent.qqsports.history.dao.MatchInfoEntityDao_Impl;
import com.tencent.qqsports.history.dao.NewsEntityDao;
import com.tencent.qqsports.history.dao.NewsEntityDao_Impl;
import com.tencent.qqsports.history.dao.VideoInfoEntityDao;
import com.tencent.qqsports.history.dao.VideoInfoEntityDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The watch history database as Room's compiler writes it for WatchHistoryManager: the four
 * tables news, topic, matches and videos, each keyed by its entity's id column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WatchHistoryManager_Impl extends WatchHistoryManager {
    // Written into room_master_table when the tables are created and passed to RoomOpenHelper as
    // both the current and the legacy hash. On open, Room compares the stored hash with this value
    // and refuses to open a file whose hash matches neither, since that file's tables were made
    // for a different schema.
    private static final String IDENTITY_HASH = "5b1f0e0c2d7a4e2f9c3a6b8d1e4f7a20";

    // Each stays null until its getter first runs. The fields are volatile so that a thread taking
    // the unlocked fast path in a getter sees a fully constructed DAO, not a half-published
    // reference.
    private volatile NewsEntityDao _newsEntityDao;
    private volatile BbsTopicEntityDao _bbsTopicEntityDao;
    private volatile MatchInfoEntityDao _matchInfoEntityDao;
    private volatile VideoInfoEntityDao _videoInfoEntityDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. RoomOpenHelper calls createAllTables for a fresh file, and
        // compares this version with the file's own to decide whether migrations or a destructive
        // drop are needed before validation.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // newsId is the only key. The news DAO's INSERT OR REPLACE relies on it, so saving
                // the same newsId again overwrites the row instead of adding a second one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`time` INTEGER NOT NULL, `atype` INTEGER NOT NULL, `newsId` TEXT NOT NULL, `title` TEXT, `url` TEXT, `cid` TEXT, `vid` TEXT, `duration` TEXT, `imgurl` TEXT, `imgurl2` TEXT, `images3` TEXT, `imgCount` TEXT, `newsType` TEXT, `newsTypeColor` INTEGER NOT NULL, `pic` TEXT, PRIMARY KEY(`newsId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`time` INTEGER NOT NULL, `id` TEXT NOT NULL, `moduleIds` TEXT, `moduleIcon` TEXT, `moduleName` TEXT, `title` TEXT, `summary` TEXT, `name` TEXT, `avatar` TEXT, `vipType` TEXT, `images` TEXT, `videoInfo` TEXT, `shareInfo` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `matches` (`time` INTEGER NOT NULL, `isPay` TEXT, `iconType` TEXT, `isFree` TEXT, `mid` TEXT NOT NULL, `matchDesc` TEXT, `startTime` TEXT, `title` TEXT, `logo` TEXT, `quarter` TEXT, `quarterTime` TEXT, `commentator` TEXT, `matchPeriod` TEXT, `matchType` TEXT, `livePeriod` TEXT, `watchPeriod` TEXT, `watchDuration` TEXT, `liveType` TEXT, `leftName` TEXT, `leftBadge` TEXT, `leftGoal` TEXT, `leftScore` TEXT, `lTeamUrl` TEXT, `rightName` TEXT, `rightBadge` TEXT, `rightGoal` TEXT, `rightScore` TEXT, `isShootOut` TEXT, `homeNormalGoal` TEXT, `awayNormalGoal` TEXT, `homeShootOutGoal` TEXT, `awayShootOutGoal` TEXT, `extraQuarterDesc` TEXT, `extraQuarterDescH` TEXT, PRIMARY KEY(`mid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`time` INTEGER NOT NULL, `vid` TEXT NOT NULL, `cid` TEXT, `title` TEXT, `coverUrl` TEXT, `isPay` TEXT, `duration` INTEGER NOT NULL, `pos` INTEGER NOT NULL, PRIMARY KEY(`vid`))");
                // Room's bookkeeping table. It sits outside dropAllTables and clearAllTables, so
                // the stored hash survives both.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 together with INSERT OR REPLACE keeps exactly one hash row,
                // whatever the number of times this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the four entity tables are dropped. Room runs this on a destructive
                // migration and then calls createAllTables, so the history is lost but the schema
                // is rebuilt.
                _db.execSQL("DROP TABLE IF EXISTS `news`");
                _db.execSQL("DROP TABLE IF EXISTS `topic`");
                _db.execSQL("DROP TABLE IF EXISTS `matches`");
                _db.execSQL("DROP TABLE IF EXISTS `videos`");
                // mCallbacks is null when no callback was added while building the database, hence
                // the check before each loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Room runs this after createAllTables on a newly made file, so callbacks see the
                // tables already in place.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before internalInitInvalidationTracker runs, because the
                // tracker installs its bookkeeping on this connection. Callbacks run last, so they
                // get a database whose change tracking already works.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers before migration steps run, so a
                // migration that rebuilds tables is not blocked by them. None of the four tables
                // here is declared as a full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // The tables are checked in a fixed order: news, topic, matches, videos. The first
            // mismatch is returned at once and later tables go unchecked. Room turns an invalid
            // result into an exception that carries its message.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columns;
                RoomOpenHelper.ValidationResult _result;
                // The capacity matches the fifteen columns of the news table; the later maps are
                // sized the same way (13, 34, 8).
                _columns = new HashMap<>(15);
                // The Column arguments are the name, the type affinity, whether the column is NOT
                // NULL, its position in the primary key, its default and where the definition came
                // from. time is NOT NULL with position 0, which means it is not part of the key.
                _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("atype", new TableInfo.Column("atype", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // A primary key position of 1 marks newsId as the single key column, matching
                // PRIMARY KEY(`newsId`) in createAllTables.
                _columns.put("newsId", new TableInfo.Column("newsId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("imgurl", new TableInfo.Column("imgurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("imgurl2", new TableInfo.Column("imgurl2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("images3", new TableInfo.Column("images3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("imgCount", new TableInfo.Column("imgCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("newsType", new TableInfo.Column("newsType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("newsTypeColor", new TableInfo.Column("newsTypeColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("pic", new TableInfo.Column("pic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // If news fails here, the message names the news table and NewsEntity and shows
                // the expected and found layouts side by side.
                _result = checkTable(_db, "news", _columns, "NewsEntity");
                if (!_result.isValid) {
                    return _result;
                }
                _columns = new HashMap<>(13);
                _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("moduleIds", new TableInfo.Column("moduleIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("moduleIcon", new TableInfo.Column("moduleIcon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("moduleName", new TableInfo.Column("moduleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("vipType", new TableInfo.Column("vipType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("videoInfo", new TableInfo.Column("videoInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("shareInfo", new TableInfo.Column("shareInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _result = checkTable(_db, "topic", _columns, "BbsTopicEntity");
                if (!_result.isValid) {
                    return _result;
                }
                _columns = new HashMap<>(34);
                _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("isPay", new TableInfo.Column("isPay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("iconType", new TableInfo.Column("iconType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("isFree", new TableInfo.Column("isFree", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("mid", new TableInfo.Column("mid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("matchDesc", new TableInfo.Column("matchDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("quarter", new TableInfo.Column("quarter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("quarterTime", new TableInfo.Column("quarterTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("commentator", new TableInfo.Column("commentator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("matchPeriod", new TableInfo.Column("matchPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("matchType", new TableInfo.Column("matchType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("livePeriod", new TableInfo.Column("livePeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("watchPeriod", new TableInfo.Column("watchPeriod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("watchDuration", new TableInfo.Column("watchDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("liveType", new TableInfo.Column("liveType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("leftName", new TableInfo.Column("leftName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("leftBadge", new TableInfo.Column("leftBadge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("leftGoal", new TableInfo.Column("leftGoal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("leftScore", new TableInfo.Column("leftScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("lTeamUrl", new TableInfo.Column("lTeamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("rightName", new TableInfo.Column("rightName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("rightBadge", new TableInfo.Column("rightBadge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("rightGoal", new TableInfo.Column("rightGoal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("rightScore", new TableInfo.Column("rightScore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("isShootOut", new TableInfo.Column("isShootOut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("homeNormalGoal", new TableInfo.Column("homeNormalGoal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("awayNormalGoal", new TableInfo.Column("awayNormalGoal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("homeShootOutGoal", new TableInfo.Column("homeShootOutGoal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("awayShootOutGoal", new TableInfo.Column("awayShootOutGoal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("extraQuarterDesc", new TableInfo.Column("extraQuarterDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("extraQuarterDescH", new TableInfo.Column("extraQuarterDescH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The column map must list exactly the columns of the CREATE statement for
                // matches; one missing, extra or retyped column makes the TableInfo comparison
                // fail and the database refuses to open.
                _result = checkTable(_db, "matches", _columns, "MatchInfoEntity");
                if (!_result.isValid) {
                    return _result;
                }
                _columns = new HashMap<>(8);
                _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("vid", new TableInfo.Column("vid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("cid", new TableInfo.Column("cid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("isPay", new TableInfo.Column("isPay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columns.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _result = checkTable(_db, "videos", _columns, "VideoInfoEntity");
                if (!_result.isValid) {
                    return _result;
                }
                // Reached only when all four tables match their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The file name comes from the Room configuration. Room treats a null name as an in-memory
        // database, whose history is gone once the database is closed.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    // Builds the expected TableInfo with no foreign keys and no indices, then reads the file's
    // actual layout with TableInfo.read. equals compares name, columns, foreign keys and indices,
    // so an index added to the file by hand would also fail the check.
    private static RoomOpenHelper.ValidationResult checkTable(SupportSQLiteDatabase _db, String table,
                                                              HashMap<String, TableInfo.Column> columns, String entity) {
        final TableInfo _info = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, table);
        if (_info.equals(_existing)) {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
        // For example, a missing pic column yields a message that starts with the news table and
        // the fully qualified NewsEntity name, followed by both layouts.
        return new RoomOpenHelper.ValidationResult(false, table + "(com.tencent.qqsports.history.entity." + entity
                + ").\n Expected:\n" + _info + "\n Found:\n" + _existing);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables and no views to follow. Listing the four
        // tables lets Room notify observers of whichever table a write touched.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0),
                "news", "topic", "matches", "videos");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because deleting every row and vacuuming can take
        // long enough to stall the interface.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction covers all four deletes, so either every table is emptied or, if a
            // delete fails, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `news`");
            _db.execSQL("DELETE FROM `topic`");
            _db.execSQL("DELETE FROM `matches`");
            _db.execSQL("DELETE FROM `videos`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction, so the deletions are committed before the full checkpoint
            // copies them from the write-ahead log into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller wrapped this call in an outer
            // transaction, the file is not compacted, but the rows are still deleted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation asks for, so Room
        // can check they were supplied. NewsEntityDao_Impl, for one, asks for none.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(NewsEntityDao.class, NewsEntityDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(BbsTopicEntityDao.class, BbsTopicEntityDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MatchInfoEntityDao.class, MatchInfoEntityDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(VideoInfoEntityDao.class, VideoInfoEntityDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    protected NewsEntityDao getNewsEntityDao() {
        // Double-checked locking: the volatile read skips the lock once the DAO exists. The second
        // null check inside the lock stops two threads that both saw null from each creating a
        // DAO.
        if (_newsEntityDao != null) {
            return _newsEntityDao;
        }
        synchronized (this) {
            if (_newsEntityDao == null) {
                _newsEntityDao = new NewsEntityDao_Impl(this);
            }
            return _newsEntityDao;
        }
    }

    @Override
    protected BbsTopicEntityDao getBbsTopicEntityDao() {
        // Same lazy pattern as getNewsEntityDao; all four getters lock on this database object, so
        // building one DAO briefly blocks callers of the others.
        if (_bbsTopicEntityDao != null) {
            return _bbsTopicEntityDao;
        }
        synchronized (this) {
            if (_bbsTopicEntityDao == null) {
                _bbsTopicEntityDao = new BbsTopicEntityDao_Impl(this);
            }
            return _bbsTopicEntityDao;
        }
    }

    @Override
    protected MatchInfoEntityDao getMatchInfoEntityDao() {
        // One MatchInfoEntityDao_Impl per database instance; every caller shares it.
        if (_matchInfoEntityDao != null) {
            return _matchInfoEntityDao;
        }
        synchronized (this) {
            if (_matchInfoEntityDao == null) {
                _matchInfoEntityDao = new MatchInfoEntityDao_Impl(this);
            }
            return _matchInfoEntityDao;
        }
    }

    @Override
    protected VideoInfoEntityDao getVideoInfoEntityDao() {
        // As above, the DAO is built with this database, so its writes go through this instance's
        // transactions and invalidation tracker.
        if (_videoInfoEntityDao != null) {
            return _videoInfoEntityDao;
        }
        synchronized (this) {
            if (_videoInfoEntityDao == null) {
                _videoInfoEntityDao = new VideoInfoEntityDao_Impl(this);
            }
            return _videoInfoEntityDao;
        }
    }
}
