/*
 * Implements BbsTopicEntityDao against the topic table by running SQL directly through Room's
 * runtime classes. Every write goes through the reusable insertion adapter, a shared delete
 * statement or a per-call compiled statement, and runs inside a database transaction, so a failure
 * rolls the write back. Reads walk a cursor and build each entity field by field. The images,
 * videoInfo and shareInfo fields become JSON text through the converter classes on write and are
 * parsed back on read, so both paths must use the same converters. Pooled statements and queries
 * are released in finally blocks, so they are returned even when the SQL throws.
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

import com.tencent.qqsports.history.converter.BbsShareConverter;
import com.tencent.qqsports.history.converter.DataConverter;
import com.tencent.qqsports.history.converter.VideoConverter;
import com.tencent.qqsports.history.entity.BbsTopicEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BbsTopicEntityDao_Impl implements BbsTopicEntityDao {
    // Database that owns the connection and the transactions; every method below runs its SQL
    // through it.
    private final RoomDatabase __db;

    // Reused INSERT OR REPLACE writer that binds one entity per row, so insert and insertAll share
    // the same column mapping.
    private final EntityInsertionAdapter<BbsTopicEntity> __insertionAdapterOfBbsTopicEntity;

    // Compiled once and reused between calls through acquire and release; each caller must release
    // it after use so the next call can take it again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteLimitedRecords;

    public BbsTopicEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBbsTopicEntity = new EntityInsertionAdapter<BbsTopicEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order sets the placeholder numbers used in bind: time is 1, id is 2,
                // and so on through shareInfo at 13. A new column must be added to this list and
                // to bind together.
                return "INSERT OR REPLACE INTO `topic` (`time`,`id`,`moduleIds`,`moduleIcon`,`moduleName`,`title`,`summary`,`name`,`avatar`,`vipType`,`images`,`videoInfo`,`shareInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BbsTopicEntity value) {
                // time is a primitive long, so it is bound without a null branch; each String
                // column binds SQL NULL when its field is null, so a null value is never passed to
                // bindString.
                stmt.bindLong(1, value.time);
                if (value.id == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.id);
                }
                if (value.moduleIds == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.moduleIds);
                }
                if (value.moduleIcon == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.moduleIcon);
                }
                if (value.moduleName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.moduleName);
                }
                if (value.title == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.title);
                }
                if (value.summary == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.summary);
                }
                if (value.name == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.name);
                }
                if (value.avatar == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.avatar);
                }
                if (value.vipType == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.vipType);
                }
                // Array and object fields are stored as JSON text. The converter returns null for
                // a null field, which then binds NULL; for example, a topic with no videoInfo
                // leaves column 12 NULL.
                final String _tmp;
                _tmp = DataConverter.toStr(value.images);
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = VideoConverter.toStr(value.videoInfo);
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = BbsShareConverter.toStr(value.shareInfo);
                if (_tmp_2 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_2);
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM topic WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteLimitedRecords = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The literal 200 is the same value as BaseHistoryDao.MAX_RECORD_SIZE that
                // BbsTopicEntityDao.LIMIT_QUERY is built from; the two must change together.
                return "DELETE FROM topic WHERE id NOT IN (SELECT id FROM topic ORDER BY time DESC LIMIT 200) ";
            }
        };
    }

    @Override
    public void insert(BbsTopicEntity entity) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The transaction makes the write all-or-nothing: if the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            // Because of INSERT OR REPLACE, re-inserting an existing key overwrites the stored row
            // instead of failing.
            __insertionAdapterOfBbsTopicEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<BbsTopicEntity> entityList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every row is written in one transaction, so a failure on any entity leaves none of
            // the list stored.
            __insertionAdapterOfBbsTopicEntity.insert(entityList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String id) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; the finally block releases it even if the delete
        // fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // A null id binds NULL, and id = NULL matches no row in SQL, so nothing is deleted.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // The parameter is bound before the transaction opens; the delete runs inside the
            // transaction and commits only if it returns without throwing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction hands the statement back for the next deleteById
            // call.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteLimitedRecords() {
        __db.assertNotSuspendingTransaction();
        // There is nothing to bind, because the subquery picks the rows to keep each time it runs;
        // once the table holds 200 rows or fewer, further calls delete nothing.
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
    public List<BbsTopicEntity> getAllList() {
        final String _sql = "SELECT * FROM topic ORDER BY time DESC ";
        // Pooled query object with zero bind arguments; it is released in finally together with
        // the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name rather than for each row; a missing column
            // throws here, before any entity is built.
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfModuleIds = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleIds");
            final int _cursorIndexOfModuleIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleIcon");
            final int _cursorIndexOfModuleName = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleName");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfVipType = CursorUtil.getColumnIndexOrThrow(_cursor, "vipType");
            final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
            final int _cursorIndexOfVideoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "videoInfo");
            final int _cursorIndexOfShareInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "shareInfo");
            // The list is sized from the row count, so it does not grow while rows are added in
            // time-descending order.
            final List<BbsTopicEntity> _result = new ArrayList<BbsTopicEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BbsTopicEntity _item;
                _item = new BbsTopicEntity();
                // time is read directly; each nullable String column is checked with isNull first,
                // so a NULL cell becomes a null field.
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfModuleIds)) {
                    _item.moduleIds = null;
                } else {
                    _item.moduleIds = _cursor.getString(_cursorIndexOfModuleIds);
                }
                if (_cursor.isNull(_cursorIndexOfModuleIcon)) {
                    _item.moduleIcon = null;
                } else {
                    _item.moduleIcon = _cursor.getString(_cursorIndexOfModuleIcon);
                }
                if (_cursor.isNull(_cursorIndexOfModuleName)) {
                    _item.moduleName = null;
                } else {
                    _item.moduleName = _cursor.getString(_cursorIndexOfModuleName);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfSummary)) {
                    _item.summary = null;
                } else {
                    _item.summary = _cursor.getString(_cursorIndexOfSummary);
                }
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _item.name = null;
                } else {
                    _item.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _item.avatar = null;
                } else {
                    _item.avatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                if (_cursor.isNull(_cursorIndexOfVipType)) {
                    _item.vipType = null;
                } else {
                    _item.vipType = _cursor.getString(_cursorIndexOfVipType);
                }
                // JSON columns are read as text, with NULL becoming null, and then parsed by the
                // same converter that bind uses, so the stored format and the parser must match.
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfImages)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfImages);
                }
                _item.images = DataConverter.toObj(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfVideoInfo)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfVideoInfo);
                }
                _item.videoInfo = VideoConverter.toObj(_tmp_1);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfShareInfo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfShareInfo);
                }
                _item.shareInfo = BbsShareConverter.toObj(_tmp_2);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query here frees both even when a column lookup
            // or a parse throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteList(List<String> idList) {
        // Unlike deleteById, this SQL is built on every call because the number of placeholders
        // depends on the list size; a null idList throws NullPointerException at size().
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM topic WHERE id IN (");
        final int _inputSize = idList.size();
        // Example: three ids give "DELETE FROM topic WHERE id IN (?,?,?)", bound in order to
        // positions 1, 2 and 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : idList) {
            // A null entry binds NULL, which matches no row; _argIndex still advances, so the ids
            // after it keep their positions.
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

    // Lists no Room type converters; JSON conversion is instead called directly in bind and
    // getAllList.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
