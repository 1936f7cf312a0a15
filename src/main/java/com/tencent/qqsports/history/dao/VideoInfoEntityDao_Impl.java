/*
 * Runs the videos table's statements on the given RoomDatabase. Inserts go through one insertion
 * adapter. The two fixed deletes use shared statements that are acquired, bound and released
 * around each call, while deleteList compiles a fresh statement sized to its list. Every write
 * runs in its own transaction, which commits only if the statement returns without throwing, and
 * getAllList maps cursor rows back into VideoInfoEntity objects, newest time first.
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

import com.tencent.qqsports.history.entity.VideoInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the videos table, written as Room's compiler writes it for VideoInfoEntityDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoInfoEntityDao_Impl implements VideoInfoEntityDao {
    private final RoomDatabase __db;

    // Binds an entity's eight fields to the INSERT OR REPLACE statement below; insert and
    // insertAll share this adapter.
    private final EntityInsertionAdapter<VideoInfoEntity> __insertionAdapterOfVideoInfoEntity;

    // Reused across deleteById calls: acquire hands out the statement and release in finally
    // returns it, so its bound argument is overwritten on the next call.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteLimitedRecords;

    public VideoInfoEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoInfoEntity = new EntityInsertionAdapter<VideoInfoEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an entity whose key already exists overwrite the stored row
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `videos` (`time`,`vid`,`cid`,`title`,`coverUrl`,`isPay`,`duration`,`pos`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoInfoEntity value) {
                // Placeholder numbers follow the column order in createQuery, from time at 1
                // through pos at 8; reordering only one side would write values into the wrong
                // columns.
                stmt.bindLong(1, value.time);
                // Each String field is checked first because a null must be bound with bindNull
                // rather than bindString.
                if (value.vid == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.vid);
                }
                if (value.cid == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.cid);
                }
                if (value.title == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.title);
                }
                if (value.coverUrl == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.coverUrl);
                }
                if (value.isPay == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.isPay);
                }
                // duration and pos are primitives, so they have no null case.
                stmt.bindLong(7, value.duration);
                stmt.bindLong(8, value.pos);
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM videos WHERE vid = ?";
            }
        };
        this.__preparedStmtOfDeleteLimitedRecords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same text as the interface's annotation on deleteLimitedRecords, so both trim by
                // the same newest-first subquery.
                return "DELETE FROM videos WHERE vid NOT IN (" + VideoInfoEntityDao.LIMIT_QUERY + ")";
            }
        };
    }

    @Override
    public void insert(VideoInfoEntity entity) {
        __db.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoInfoEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<VideoInfoEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure on any entity rolls back every
            // row of that call.
            __insertionAdapterOfVideoInfoEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // A null id binds SQL NULL, and vid = NULL is never true, so nothing is deleted.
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
            // Released in finally after the transaction ends, so a throwing delete still frees the
            // shared statement.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteLimitedRecords() {
        __db.assertNotSuspendingTransaction();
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
    public List<VideoInfoEntity> getAllList() {
        final String _sql = "SELECT * FROM videos ORDER BY time DESC ";
        // Zero bind arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up once before the loop; a missing column throws here
            // rather than on each row.
            final int _cursorIndexOf_time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOf_vid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
            final int _cursorIndexOf_cid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOf_title = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOf_coverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
            final int _cursorIndexOf_isPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isPay");
            final int _cursorIndexOf_duration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOf_pos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
            // Sized from the row count, so an empty table gives an empty list, not null.
            final List<VideoInfoEntity> _result = new ArrayList<VideoInfoEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VideoInfoEntity _item = new VideoInfoEntity();
                _item.time = _cursor.getLong(_cursorIndexOf_time);
                // Text columns map NULL back to a null field; time, duration and pos are read with
                // getLong directly.
                _item.vid = _cursor.isNull(_cursorIndexOf_vid) ? null : _cursor.getString(_cursorIndexOf_vid);
                _item.cid = _cursor.isNull(_cursorIndexOf_cid) ? null : _cursor.getString(_cursorIndexOf_cid);
                _item.title = _cursor.isNull(_cursorIndexOf_title) ? null : _cursor.getString(_cursorIndexOf_title);
                _item.coverUrl = _cursor.isNull(_cursorIndexOf_coverUrl) ? null : _cursor.getString(_cursorIndexOf_coverUrl);
                _item.isPay = _cursor.isNull(_cursorIndexOf_isPay) ? null : _cursor.getString(_cursorIndexOf_isPay);
                _item.duration = _cursor.getLong(_cursorIndexOf_duration);
                _item.pos = _cursor.getLong(_cursorIndexOf_pos);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteList(List<String> idList) {
        __db.assertNotSuspendingTransaction();
        // Built on each call because the placeholder count follows the list: three ids give
        // "DELETE FROM videos WHERE vid IN (?,?,?)". A null idList throws NullPointerException at
        // size().
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM videos WHERE vid IN (");
        StringUtil.appendPlaceholders(_stringBuilder, idList.size());
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        // Arguments are 1-based and bound in list order; a null entry binds NULL, which matches no
        // row.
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

    // The entity needs no type converters, so the list is empty.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
