/*
 * Reads and writes rows of the news history table through one RoomDatabase. Inserts go through an
 * insertion adapter that binds a NewsEntity's fifteen fields, in column order, into an INSERT OR
 * REPLACE statement. Deleting by id and trimming to the rows picked by NewsEntityDao.LIMIT_QUERY
 * reuse shared statements that are acquired before and released after each call. deleteList
 * compiles a new statement sized to its list, and getAllList maps cursor rows back into entities,
 * newest first. Every write runs in its own transaction; images3 alone passes through
 * DataConverter in both directions.
 */
package com.tencent.qqsports.history.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqsports.history.converter.DataConverter;
import com.tencent.qqsports.history.entity.NewsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the news table, written as Room's compiler writes it for NewsEntityDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewsEntityDao_Impl implements NewsEntityDao {
    // The database every statement and transaction here runs on; WatchHistoryManager_Impl passes
    // itself in.
    private final RoomDatabase __db;

    // Compiles the insert once and binds each entity into it, instead of building SQL per call.
    private final EntityInsertionAdapter<NewsEntity> __insertionAdapterOfNewsEntity;

    // A SharedSQLiteStatement hands out one compiled statement while it is free and compiles a
    // spare when it is in use, so concurrent callers never share a binding.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteLimitedRecords;

    public NewsEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNewsEntity = new EntityInsertionAdapter<NewsEntity>(__db) {
            @Override
            public String createQuery() {
                // The fifteen placeholders follow the column list, and bind fills them at indexes
                // 1 to 15 in that same order. OR REPLACE means inserting newsId "a" twice leaves
                // one row holding the second call's values.
                return "INSERT OR REPLACE INTO `news` (`time`,`atype`,`newsId`,`title`,`url`,`cid`,`vid`,`duration`,`imgurl`,`imgurl2`,`images3`,`imgCount`,`newsType`,`newsTypeColor`,`pic`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NewsEntity value) {
                stmt.bindLong(1, value.time);
                stmt.bindLong(2, value.atype);
                // newsId is NOT NULL with no default, so binding NULL here makes SQLite reject the
                // row and the insert throws instead of storing it.
                if (value.newsId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.newsId);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.url == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.url);
                }
                if (value.cid == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.cid);
                }
                if (value.vid == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.vid);
                }
                if (value.duration == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.duration);
                }
                if (value.imgurl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.imgurl);
                }
                if (value.imgurl2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.imgurl2);
                }
                // images3 is stored as the string DataConverter.toStr returns; a null result is
                // stored as NULL.
                final String _tmp11 = DataConverter.toStr(value.images3);
                if (_tmp11 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp11);
                }
                if (value.imgCount == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.imgCount);
                }
                if (value.newsType == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.newsType);
                }
                // newsTypeColor and the two earlier numeric fields are primitives, so they are
                // bound directly with no null branch.
                stmt.bindLong(14, value.newsTypeColor);
                if (value.pic == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.pic);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM news WHERE newsId = ?";
            }
        };
        this.__preparedStmtOfDeleteLimitedRecords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The text of NewsEntityDao.LIMIT_QUERY is spliced in as a subquery; every row
                // whose newsId is not in its result is deleted.
                return "DELETE FROM news WHERE newsId NOT IN (" + NewsEntityDao.LIMIT_QUERY + ")";
            }
        };
    }

    @Override
    public void insert(NewsEntity entity) {
        // Refuses to run this blocking write on a thread that holds a coroutine-based Room
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNewsEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<NewsEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so if any element fails, the earlier
            // ones are rolled back as well. An empty list commits with no change.
            __insertionAdapterOfNewsEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction begins. The finally block releases it even
        // when the delete throws, so the shared statement is never left marked busy.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // A null id binds NULL, and newsId = NULL matches no row in SQL, so nothing is deleted.
        if (id == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, id);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteLimitedRecords() {
        __db.assertNotSuspendingTransaction();
        // Takes no arguments, so the shared statement is run exactly as compiled.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLimitedRecords.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLimitedRecords.release(_stmt);
        }
    }

    @Override
    public List<NewsEntity> getAllList() {
        // Sorted newest first by time; rows with equal time come back in no set order.
        final String _sql = "SELECT * FROM news ORDER BY time DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws here instead of silently reading the wrong field.
            final int _cursorIndexOf_time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOf_atype = CursorUtil.getColumnIndexOrThrow(_cursor, "atype");
            final int _cursorIndexOf_newsId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsId");
            final int _cursorIndexOf_title = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOf_url = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOf_cid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOf_vid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final int _cursorIndexOf_duration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOf_imgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurl");
            final int _cursorIndexOf_imgurl2 = CursorUtil.getColumnIndexOrThrow(_cursor, "imgurl2");
            final int _cursorIndexOf_images3 = CursorUtil.getColumnIndexOrThrow(_cursor, "images3");
            final int _cursorIndexOf_imgCount = CursorUtil.getColumnIndexOrThrow(_cursor, "imgCount");
            final int _cursorIndexOf_newsType = CursorUtil.getColumnIndexOrThrow(_cursor, "newsType");
            final int _cursorIndexOf_newsTypeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "newsTypeColor");
            final int _cursorIndexOf_pic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
            // Sized to the cursor's row count, so the list never grows while rows are added.
            final List<NewsEntity> _result = new ArrayList<NewsEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NewsEntity _item = new NewsEntity();
                _item.time = _cursor.getLong(_cursorIndexOf_time);
                _item.atype = _cursor.getInt(_cursorIndexOf_atype);
                _item.newsId = _cursor.isNull(_cursorIndexOf_newsId) ? null : _cursor.getString(_cursorIndexOf_newsId);
                _item.title = _cursor.isNull(_cursorIndexOf_title) ? null : _cursor.getString(_cursorIndexOf_title);
                _item.url = _cursor.isNull(_cursorIndexOf_url) ? null : _cursor.getString(_cursorIndexOf_url);
                _item.cid = _cursor.isNull(_cursorIndexOf_cid) ? null : _cursor.getString(_cursorIndexOf_cid);
                _item.vid = _cursor.isNull(_cursorIndexOf_vid) ? null : _cursor.getString(_cursorIndexOf_vid);
                _item.duration = _cursor.isNull(_cursorIndexOf_duration) ? null : _cursor.getString(_cursorIndexOf_duration);
                _item.imgurl = _cursor.isNull(_cursorIndexOf_imgurl) ? null : _cursor.getString(_cursorIndexOf_imgurl);
                _item.imgurl2 = _cursor.isNull(_cursorIndexOf_imgurl2) ? null : _cursor.getString(_cursorIndexOf_imgurl2);
                // A NULL images3 is passed to DataConverter.toObj as null, not skipped, so the
                // converter decides what the field holds.
                _item.images3 = DataConverter.toObj(_cursor.isNull(_cursorIndexOf_images3) ? null : _cursor.getString(_cursorIndexOf_images3));
                _item.imgCount = _cursor.isNull(_cursorIndexOf_imgCount) ? null : _cursor.getString(_cursorIndexOf_imgCount);
                _item.newsType = _cursor.isNull(_cursorIndexOf_newsType) ? null : _cursor.getString(_cursorIndexOf_newsType);
                _item.newsTypeColor = _cursor.getInt(_cursorIndexOf_newsTypeColor);
                _item.pic = _cursor.isNull(_cursorIndexOf_pic) ? null : _cursor.getString(_cursorIndexOf_pic);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor and releases the query even when mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteList(List<String> idList) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM news WHERE newsId IN (");
        // One placeholder per id: three ids give "IN (?,?,?)", and an empty list gives an empty IN
        // list that matches nothing. A null list throws here before any SQL runs.
        StringUtil.appendPlaceholders(_stringBuilder, idList.size());
        _stringBuilder.append(")");
        // Compiled anew on each call, because the number of placeholders depends on the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        // Ids are bound from index 1 in list order; a null entry binds NULL and matches no row.
        for (String _item : idList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // This DAO asks Room for no converter classes; images3 is converted by calling DataConverter's
    // static methods directly.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
