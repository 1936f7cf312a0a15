/*
 * Stores and loads DownloadDataInfo records in the download_info table through one RoomDatabase:
 * objects are written column by column into SQL statements and rebuilt column by column from
 * cursors. The constructor sets up four reusable statement holders, for insert, update, delete by
 * task id and delete by age, against that same database; the query methods and deleteList build
 * their statement per call instead. Every write is wrapped in beginTransaction,
 * setTransactionSuccessful and endTransaction in a finally block, so a statement that throws
 * leaves nothing committed. Every method that touches the database first calls
 * assertNotSuspendingTransaction. Readers bind their arguments, open a cursor, map each row into a
 * new DownloadDataInfo, and close the cursor and release the query in finally.
 */
package com.tencent.qqsports.download.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DownloadDataDao_Impl implements DownloadDataDao {
  /**
   * The database that all adapters and shared statements below are bound to; each public method
   * opens its transactions and cursors on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole DownloadDataInfo with INSERT OR REPLACE, so a row that clashes on a key is
   * replaced rather than making the insert fail.
   */
  private final EntityInsertionAdapter<DownloadDataInfo> __insertionAdapterOfDownloadDataInfo;

  /**
   * Rewrites every column of an existing row, which is found by its _id.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadDataInfo> __updateAdapterOfDownloadDataInfo;

  /**
   * Reusable DELETE keyed on task_id; each use must pair acquire with release so the held
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInfoByTaskId;

  /**
   * Reusable DELETE for rows whose timestamp is at or below a limit; the acquire and release
   * pairing rule is the same as for the task-id delete.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpireInfo;

  /**
   * Only SQL text and binding logic are supplied here; no statement runs until one of the public
   * methods uses these holders.
   */
  public DownloadDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadDataInfo = new EntityInsertionAdapter<DownloadDataInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new object with id 0 gets a key chosen by
        // SQLite, while any nonzero id is written as given and, with OR REPLACE, overwrites that
        // row. For example, getId() of 0 binds NULL, and getId() of 5 replaces row 5.
        return "INSERT OR REPLACE INTO `download_info` (`_id`,`segment_id`,`start_pos`,`end_pos`,`download_size`,`compelete_size`,`download_url`,`task_id`,`package_name`,`push_title`,`push_content`,`push_icon`,`md5`,`timestamp`,`requestHeader`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadDataInfo value) {
        // Positions 1 to 15 must follow the column list in createQuery exactly; swapping two bind
        // calls would silently store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSegmentId());
        stmt.bindLong(3, value.getStartPos());
        stmt.bindLong(4, value.getEndPos());
        stmt.bindLong(5, value.getDownloadSize());
        stmt.bindLong(6, value.getCompleteSize());
        // A null string is bound with bindNull because bindString on the Android SQLite statement
        // rejects null values. The same pattern repeats for every nullable String column below.
        if (value.getUrlStr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrlStr());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaskId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPackageName());
        }
        if (value.getPushTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPushTitle());
        }
        if (value.getPushContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPushContent());
        }
        if (value.getPushIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPushIcon());
        }
        if (value.getMd5Str() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMd5Str());
        }
        // The timestamp is a primitive long and is always bound; deleteExpireInfo and
        // queryExpiredDownloadInfo filter on this column.
        stmt.bindLong(14, value.getTimestamp());
        if (value.getRequestHeader() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRequestHeader());
        }
      }
    };
    this.__updateAdapterOfDownloadDataInfo = new EntityDeletionOrUpdateAdapter<DownloadDataInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. Because updateDownloadInfo runs the batch
        // inside one transaction, that exception also discards the rows already updated in the
        // same call.
        return "UPDATE OR ABORT `download_info` SET `_id` = ?,`segment_id` = ?,`start_pos` = ?,`end_pos` = ?,`download_size` = ?,`compelete_size` = ?,`download_url` = ?,`task_id` = ?,`package_name` = ?,`push_title` = ?,`push_content` = ?,`push_icon` = ?,`md5` = ?,`timestamp` = ?,`requestHeader` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadDataInfo value) {
        // Positions 1 to 15 mirror the insert adapter, including _id in the SET list, so the
        // column order here must stay in step with the query text.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSegmentId());
        stmt.bindLong(3, value.getStartPos());
        stmt.bindLong(4, value.getEndPos());
        stmt.bindLong(5, value.getDownloadSize());
        stmt.bindLong(6, value.getCompleteSize());
        if (value.getUrlStr() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrlStr());
        }
        if (value.getTaskId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTaskId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPackageName());
        }
        if (value.getPushTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPushTitle());
        }
        if (value.getPushContent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPushContent());
        }
        if (value.getPushIcon() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPushIcon());
        }
        if (value.getMd5Str() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMd5Str());
        }
        stmt.bindLong(14, value.getTimestamp());
        if (value.getRequestHeader() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRequestHeader());
        }
        // Position 16 is the WHERE key and receives the same id as position 1, so _id never
        // changes. An id that is absent from the table matches no row, and nothing is inserted.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDeleteInfoByTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Because SQL equality with NULL is never true, a null task id binds NULL here and deletes
        // no rows.
        final String _query = "DELETE FROM download_info WHERE task_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpireInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is inclusive: with a limit of 1000, rows stamped 999 and 1000 are deleted
        // and a row stamped 1001 stays.
        final String _query = "DELETE FROM download_info WHERE timestamp<= ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DownloadDataInfo info) {
    // Blocks the call if it is made from inside a suspending transaction, before any transaction
    // is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the written row. The passed info object is not
      // given that id, so a caller that inserted with id 0 must take the key from this return
      // value.
      final long _result = __insertionAdapterOfDownloadDataInfo.insertAndReturnId(info);
      // Marked successful only after the insert has returned; if it throws, the finally block ends
      // the transaction without this mark and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloadInfo(final DownloadDataInfo... infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the shared UPDATE once per element. With an empty varargs array no row is touched and
      // an empty transaction commits.
      __updateAdapterOfDownloadDataInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInfoByTaskId(final String taskId) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared holder before binding and is given back in the
    // finally block below, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInfoByTaskId.acquire();
    int _argIndex = 1;
    if (taskId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, taskId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell whether any row had this task
      // id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the holder can hand the same compiled statement to the
      // next caller.
      __preparedStmtOfDeleteInfoByTaskId.release(_stmt);
    }
  }

  @Override
  public void deleteExpireInfo(final long minTimeLimit) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpireInfo.acquire();
    int _argIndex = 1;
    // The limit is a primitive long and has no null branch; a limit of 0 removes only rows whose
    // timestamp is 0 or negative.
    _stmt.bindLong(_argIndex, minTimeLimit);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement goes back to the holder, matching the order
      // used in deleteInfoByTaskId.
      __db.endTransaction();
      __preparedStmtOfDeleteExpireInfo.release(_stmt);
    }
  }

  @Override
  public List<DownloadDataInfo> getInfosByTaskIdWithInvalidation(String taskId,
      String invalidType) {
    final String _sql = "SELECT * FROM download_info WHERE task_id = ?  and task_id = ?  ORDER BY segment_id";
    // The pooled query is sized for two arguments, matching the two placeholders in the SQL;
    // binding an index beyond that size would fail.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    _argIndex = 2;
    if (invalidType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, invalidType);
    }
    // The check happens after binding but before the cursor opens. Unlike getInfosByTaskId, this
    // read runs without its own transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name because SELECT * takes its column order from the table. A
      // missing column throws here instead of reading wrong data later.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSegmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "segment_id");
      final int _cursorIndexOfStartPos = CursorUtil.getColumnIndexOrThrow(_cursor, "start_pos");
      final int _cursorIndexOfEndPos = CursorUtil.getColumnIndexOrThrow(_cursor, "end_pos");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "compelete_size");
      final int _cursorIndexOfUrlStr = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfPushTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "push_title");
      final int _cursorIndexOfPushContent = CursorUtil.getColumnIndexOrThrow(_cursor, "push_content");
      final int _cursorIndexOfPushIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "push_icon");
      final int _cursorIndexOfMd5Str = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeader");
      // The list is pre-sized to the row count; a query that matches nothing returns an empty
      // list, never null.
      final List<DownloadDataInfo> _result = new ArrayList<DownloadDataInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadDataInfo _item;
        _item = new DownloadDataInfo();
        final long _tmpId;
        // Numeric columns are read without an isNull check, unlike the String columns below.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSegmentId;
        // segment_id is read with getInt to fit the int segmentId field, while the other numeric
        // columns use getLong.
        _tmpSegmentId = _cursor.getInt(_cursorIndexOfSegmentID);
        _item.setSegmentId(_tmpSegmentId);
        final long _tmpStartPos;
        _tmpStartPos = _cursor.getLong(_cursorIndexOfStartPos);
        _item.setStartPos(_tmpStartPos);
        final long _tmpEndPos;
        _tmpEndPos = _cursor.getLong(_cursorIndexOfEndPos);
        _item.setEndPos(_tmpEndPos);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final String _tmpUrlStr;
        // The isNull test keeps a SQL NULL as a Java null instead of converting it to a string.
        if (_cursor.isNull(_cursorIndexOfUrlStr)) {
          _tmpUrlStr = null;
        } else {
          _tmpUrlStr = _cursor.getString(_cursorIndexOfUrlStr);
        }
        _item.setUrlStr(_tmpUrlStr);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        // The stored task_id is copied back as it is, so each returned item carries the id that
        // matched the query.
        _item.setTaskId(_tmpTaskId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpPushTitle;
        if (_cursor.isNull(_cursorIndexOfPushTitle)) {
          _tmpPushTitle = null;
        } else {
          _tmpPushTitle = _cursor.getString(_cursorIndexOfPushTitle);
        }
        _item.setPushTitle(_tmpPushTitle);
        final String _tmpPushContent;
        if (_cursor.isNull(_cursorIndexOfPushContent)) {
          _tmpPushContent = null;
        } else {
          _tmpPushContent = _cursor.getString(_cursorIndexOfPushContent);
        }
        _item.setPushContent(_tmpPushContent);
        final String _tmpPushIcon;
        if (_cursor.isNull(_cursorIndexOfPushIcon)) {
          _tmpPushIcon = null;
        } else {
          _tmpPushIcon = _cursor.getString(_cursorIndexOfPushIcon);
        }
        _item.setPushIcon(_tmpPushIcon);
        final String _tmpMd5Str;
        if (_cursor.isNull(_cursorIndexOfMd5Str)) {
          _tmpMd5Str = null;
        } else {
          _tmpMd5Str = _cursor.getString(_cursorIndexOfMd5Str);
        }
        _item.setMd5Str(_tmpMd5Str);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpRequestHeader;
        if (_cursor.isNull(_cursorIndexOfRequestHeader)) {
          _tmpRequestHeader = null;
        } else {
          _tmpRequestHeader = _cursor.getString(_cursorIndexOfRequestHeader);
        }
        // requestHeader is the last column mapped; after it the object holds every column of its
        // row.
        _item.setRequestHeader(_tmpRequestHeader);
        _result.add(_item);
      }
      // Rows come back ordered by segment_id, ascending by default.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws; _statement
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadDataInfo> getInfosByTaskId(String taskId) {
    // Same mapping as the other readers, but ordered by segment_id and run inside a transaction so
    // that all rows are read from one consistent state.
    final String _sql = "SELECT * FROM download_info WHERE task_id = ?  ORDER BY segment_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null task id binds NULL, which no row matches under =, so the result is an empty list.
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    __db.assertNotSuspendingTransaction();
    // The transaction is opened after binding and after the suspending-transaction check, around
    // both the query and the mapping.
    __db.beginTransaction();
    try {
      // The cursor is opened inside the transaction, so every row counted by getCount and read by
      // moveToNext comes from the same snapshot.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
        final int _cursorIndexOfSegmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "segment_id");
        final int _cursorIndexOfStartPos = CursorUtil.getColumnIndexOrThrow(_cursor, "start_pos");
        final int _cursorIndexOfEndPos = CursorUtil.getColumnIndexOrThrow(_cursor, "end_pos");
        final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
        final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "compelete_size");
        final int _cursorIndexOfUrlStr = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
        final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
        final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
        final int _cursorIndexOfPushTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "push_title");
        final int _cursorIndexOfPushContent = CursorUtil.getColumnIndexOrThrow(_cursor, "push_content");
        final int _cursorIndexOfPushIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "push_icon");
        final int _cursorIndexOfMd5Str = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfRequestHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeader");
        // The list is pre-sized from getCount, which is read inside the transaction.
        final List<DownloadDataInfo> _result = new ArrayList<DownloadDataInfo>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DownloadDataInfo _item;
          _item = new DownloadDataInfo();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _item.setId(_tmpId);
          final int _tmpSegmentId;
          _tmpSegmentId = _cursor.getInt(_cursorIndexOfSegmentID);
          _item.setSegmentId(_tmpSegmentId);
          final long _tmpStartPos;
          _tmpStartPos = _cursor.getLong(_cursorIndexOfStartPos);
          _item.setStartPos(_tmpStartPos);
          final long _tmpEndPos;
          _tmpEndPos = _cursor.getLong(_cursorIndexOfEndPos);
          _item.setEndPos(_tmpEndPos);
          final long _tmpDownloadSize;
          _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
          _item.setDownloadSize(_tmpDownloadSize);
          final long _tmpCompleteSize;
          _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
          _item.setCompleteSize(_tmpCompleteSize);
          final String _tmpUrlStr;
          if (_cursor.isNull(_cursorIndexOfUrlStr)) {
            _tmpUrlStr = null;
          } else {
            _tmpUrlStr = _cursor.getString(_cursorIndexOfUrlStr);
          }
          _item.setUrlStr(_tmpUrlStr);
          final String _tmpTaskId;
          if (_cursor.isNull(_cursorIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
          }
          _item.setTaskId(_tmpTaskId);
          final String _tmpPackageName;
          if (_cursor.isNull(_cursorIndexOfPackageName)) {
            _tmpPackageName = null;
          } else {
            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
          }
          _item.setPackageName(_tmpPackageName);
          final String _tmpPushTitle;
          if (_cursor.isNull(_cursorIndexOfPushTitle)) {
            _tmpPushTitle = null;
          } else {
            _tmpPushTitle = _cursor.getString(_cursorIndexOfPushTitle);
          }
          _item.setPushTitle(_tmpPushTitle);
          final String _tmpPushContent;
          if (_cursor.isNull(_cursorIndexOfPushContent)) {
            _tmpPushContent = null;
          } else {
            _tmpPushContent = _cursor.getString(_cursorIndexOfPushContent);
          }
          _item.setPushContent(_tmpPushContent);
          final String _tmpPushIcon;
          if (_cursor.isNull(_cursorIndexOfPushIcon)) {
            _tmpPushIcon = null;
          } else {
            _tmpPushIcon = _cursor.getString(_cursorIndexOfPushIcon);
          }
          _item.setPushIcon(_tmpPushIcon);
          final String _tmpMd5Str;
          if (_cursor.isNull(_cursorIndexOfMd5Str)) {
            _tmpMd5Str = null;
          } else {
            _tmpMd5Str = _cursor.getString(_cursorIndexOfMd5Str);
          }
          _item.setMd5Str(_tmpMd5Str);
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          _item.setTimestamp(_tmpTimestamp);
          final String _tmpRequestHeader;
          if (_cursor.isNull(_cursorIndexOfRequestHeader)) {
            _tmpRequestHeader = null;
          } else {
            _tmpRequestHeader = _cursor.getString(_cursorIndexOfRequestHeader);
          }
          _item.setRequestHeader(_tmpRequestHeader);
          _result.add(_item);
        }
        // Success is marked only after every row has been mapped; nothing is written, so the mark
        // only lets endTransaction finish normally.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the query before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs whether or not mapping threw, so the transaction opened above is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadDataInfo> getInfosByAppPackageName(String packName) {
    // Filters on package_name instead of task_id, so the result can mix rows from several tasks,
    // ordered only by segment_id.
    final String _sql = "SELECT * FROM download_info WHERE package_name = ?  ORDER BY segment_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with task ids, a null package name binds NULL and matches no row.
    if (packName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packName);
    }
    __db.assertNotSuspendingTransaction();
    // Like the other single-table readers except getInfosByTaskId, this read opens no explicit
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSegmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "segment_id");
      final int _cursorIndexOfStartPos = CursorUtil.getColumnIndexOrThrow(_cursor, "start_pos");
      final int _cursorIndexOfEndPos = CursorUtil.getColumnIndexOrThrow(_cursor, "end_pos");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "compelete_size");
      final int _cursorIndexOfUrlStr = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfPushTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "push_title");
      final int _cursorIndexOfPushContent = CursorUtil.getColumnIndexOrThrow(_cursor, "push_content");
      final int _cursorIndexOfPushIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "push_icon");
      final int _cursorIndexOfMd5Str = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeader");
      // An unknown package gives an empty list, not null.
      final List<DownloadDataInfo> _result = new ArrayList<DownloadDataInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadDataInfo _item;
        _item = new DownloadDataInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSegmentId;
        _tmpSegmentId = _cursor.getInt(_cursorIndexOfSegmentID);
        _item.setSegmentId(_tmpSegmentId);
        final long _tmpStartPos;
        _tmpStartPos = _cursor.getLong(_cursorIndexOfStartPos);
        _item.setStartPos(_tmpStartPos);
        final long _tmpEndPos;
        _tmpEndPos = _cursor.getLong(_cursorIndexOfEndPos);
        _item.setEndPos(_tmpEndPos);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final String _tmpUrlStr;
        if (_cursor.isNull(_cursorIndexOfUrlStr)) {
          _tmpUrlStr = null;
        } else {
          _tmpUrlStr = _cursor.getString(_cursorIndexOfUrlStr);
        }
        _item.setUrlStr(_tmpUrlStr);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpPushTitle;
        if (_cursor.isNull(_cursorIndexOfPushTitle)) {
          _tmpPushTitle = null;
        } else {
          _tmpPushTitle = _cursor.getString(_cursorIndexOfPushTitle);
        }
        _item.setPushTitle(_tmpPushTitle);
        final String _tmpPushContent;
        if (_cursor.isNull(_cursorIndexOfPushContent)) {
          _tmpPushContent = null;
        } else {
          _tmpPushContent = _cursor.getString(_cursorIndexOfPushContent);
        }
        _item.setPushContent(_tmpPushContent);
        final String _tmpPushIcon;
        if (_cursor.isNull(_cursorIndexOfPushIcon)) {
          _tmpPushIcon = null;
        } else {
          _tmpPushIcon = _cursor.getString(_cursorIndexOfPushIcon);
        }
        _item.setPushIcon(_tmpPushIcon);
        final String _tmpMd5Str;
        if (_cursor.isNull(_cursorIndexOfMd5Str)) {
          _tmpMd5Str = null;
        } else {
          _tmpMd5Str = _cursor.getString(_cursorIndexOfMd5Str);
        }
        _item.setMd5Str(_tmpMd5Str);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpRequestHeader;
        if (_cursor.isNull(_cursorIndexOfRequestHeader)) {
          _tmpRequestHeader = null;
        } else {
          _tmpRequestHeader = _cursor.getString(_cursorIndexOfRequestHeader);
        }
        _item.setRequestHeader(_tmpRequestHeader);
        _result.add(_item);
      }
      // Rows with equal segment_id from different tasks come back in an order that the SQL leaves
      // unspecified.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadDataInfo> getAllList() {
    // Every column is listed and aliased to its own name, so the name lookups below match. ORDER
    // BY _id DESC puts the highest id first: stored ids 3, 7 and 5 come back as 7, 5, 3.
    final String _sql = "SELECT `download_info`.`_id` AS `_id`, `download_info`.`segment_id` AS `segment_id`, `download_info`.`start_pos` AS `start_pos`, `download_info`.`end_pos` AS `end_pos`, `download_info`.`download_size` AS `download_size`, `download_info`.`compelete_size` AS `compelete_size`, `download_info`.`download_url` AS `download_url`, `download_info`.`task_id` AS `task_id`, `download_info`.`package_name` AS `package_name`, `download_info`.`push_title` AS `push_title`, `download_info`.`push_content` AS `push_content`, `download_info`.`push_icon` AS `push_icon`, `download_info`.`md5` AS `md5`, `download_info`.`timestamp` AS `timestamp`, `download_info`.`requestHeader` AS `requestHeader` FROM download_info ORDER BY _id DESC ";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSegmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "segment_id");
      final int _cursorIndexOfStartPos = CursorUtil.getColumnIndexOrThrow(_cursor, "start_pos");
      final int _cursorIndexOfEndPos = CursorUtil.getColumnIndexOrThrow(_cursor, "end_pos");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "compelete_size");
      final int _cursorIndexOfUrlStr = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfPushTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "push_title");
      final int _cursorIndexOfPushContent = CursorUtil.getColumnIndexOrThrow(_cursor, "push_content");
      final int _cursorIndexOfPushIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "push_icon");
      final int _cursorIndexOfMd5Str = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeader");
      // An empty table yields an empty list.
      final List<DownloadDataInfo> _result = new ArrayList<DownloadDataInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadDataInfo _item;
        _item = new DownloadDataInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSegmentId;
        _tmpSegmentId = _cursor.getInt(_cursorIndexOfSegmentID);
        _item.setSegmentId(_tmpSegmentId);
        final long _tmpStartPos;
        _tmpStartPos = _cursor.getLong(_cursorIndexOfStartPos);
        _item.setStartPos(_tmpStartPos);
        final long _tmpEndPos;
        _tmpEndPos = _cursor.getLong(_cursorIndexOfEndPos);
        _item.setEndPos(_tmpEndPos);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final String _tmpUrlStr;
        if (_cursor.isNull(_cursorIndexOfUrlStr)) {
          _tmpUrlStr = null;
        } else {
          _tmpUrlStr = _cursor.getString(_cursorIndexOfUrlStr);
        }
        _item.setUrlStr(_tmpUrlStr);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpPushTitle;
        if (_cursor.isNull(_cursorIndexOfPushTitle)) {
          _tmpPushTitle = null;
        } else {
          _tmpPushTitle = _cursor.getString(_cursorIndexOfPushTitle);
        }
        _item.setPushTitle(_tmpPushTitle);
        final String _tmpPushContent;
        if (_cursor.isNull(_cursorIndexOfPushContent)) {
          _tmpPushContent = null;
        } else {
          _tmpPushContent = _cursor.getString(_cursorIndexOfPushContent);
        }
        _item.setPushContent(_tmpPushContent);
        final String _tmpPushIcon;
        if (_cursor.isNull(_cursorIndexOfPushIcon)) {
          _tmpPushIcon = null;
        } else {
          _tmpPushIcon = _cursor.getString(_cursorIndexOfPushIcon);
        }
        _item.setPushIcon(_tmpPushIcon);
        final String _tmpMd5Str;
        if (_cursor.isNull(_cursorIndexOfMd5Str)) {
          _tmpMd5Str = null;
        } else {
          _tmpMd5Str = _cursor.getString(_cursorIndexOfMd5Str);
        }
        _item.setMd5Str(_tmpMd5Str);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpRequestHeader;
        if (_cursor.isNull(_cursorIndexOfRequestHeader)) {
          _tmpRequestHeader = null;
        } else {
          _tmpRequestHeader = _cursor.getString(_cursorIndexOfRequestHeader);
        }
        _item.setRequestHeader(_tmpRequestHeader);
        _result.add(_item);
      }
      // Returns every row of the table, so the list size grows with the number of stored segments.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadDataInfo> queryExpiredDownloadInfo(long minTimeLimit) {
    // The same inclusive predicate as the shared delete statement: with a limit of 1000, rows
    // stamped 999 and 1000 are returned.
    final String _sql = "SELECT * FROM download_info WHERE timestamp<= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is bound as a long; there is no ORDER BY, so the row order is left to SQLite.
    _statement.bindLong(_argIndex, minTimeLimit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSegmentID = CursorUtil.getColumnIndexOrThrow(_cursor, "segment_id");
      final int _cursorIndexOfStartPos = CursorUtil.getColumnIndexOrThrow(_cursor, "start_pos");
      final int _cursorIndexOfEndPos = CursorUtil.getColumnIndexOrThrow(_cursor, "end_pos");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "download_size");
      final int _cursorIndexOfCompleteSize = CursorUtil.getColumnIndexOrThrow(_cursor, "compelete_size");
      final int _cursorIndexOfUrlStr = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfPushTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "push_title");
      final int _cursorIndexOfPushContent = CursorUtil.getColumnIndexOrThrow(_cursor, "push_content");
      final int _cursorIndexOfPushIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "push_icon");
      final int _cursorIndexOfMd5Str = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfRequestHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "requestHeader");
      // If no row is at or below the limit, the result is an empty list.
      final List<DownloadDataInfo> _result = new ArrayList<DownloadDataInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadDataInfo _item;
        _item = new DownloadDataInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpSegmentId;
        _tmpSegmentId = _cursor.getInt(_cursorIndexOfSegmentID);
        _item.setSegmentId(_tmpSegmentId);
        final long _tmpStartPos;
        _tmpStartPos = _cursor.getLong(_cursorIndexOfStartPos);
        _item.setStartPos(_tmpStartPos);
        final long _tmpEndPos;
        _tmpEndPos = _cursor.getLong(_cursorIndexOfEndPos);
        _item.setEndPos(_tmpEndPos);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmpCompleteSize;
        _tmpCompleteSize = _cursor.getLong(_cursorIndexOfCompleteSize);
        _item.setCompleteSize(_tmpCompleteSize);
        final String _tmpUrlStr;
        if (_cursor.isNull(_cursorIndexOfUrlStr)) {
          _tmpUrlStr = null;
        } else {
          _tmpUrlStr = _cursor.getString(_cursorIndexOfUrlStr);
        }
        _item.setUrlStr(_tmpUrlStr);
        final String _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getString(_cursorIndexOfTaskId);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpPushTitle;
        if (_cursor.isNull(_cursorIndexOfPushTitle)) {
          _tmpPushTitle = null;
        } else {
          _tmpPushTitle = _cursor.getString(_cursorIndexOfPushTitle);
        }
        _item.setPushTitle(_tmpPushTitle);
        final String _tmpPushContent;
        if (_cursor.isNull(_cursorIndexOfPushContent)) {
          _tmpPushContent = null;
        } else {
          _tmpPushContent = _cursor.getString(_cursorIndexOfPushContent);
        }
        _item.setPushContent(_tmpPushContent);
        final String _tmpPushIcon;
        if (_cursor.isNull(_cursorIndexOfPushIcon)) {
          _tmpPushIcon = null;
        } else {
          _tmpPushIcon = _cursor.getString(_cursorIndexOfPushIcon);
        }
        _item.setPushIcon(_tmpPushIcon);
        final String _tmpMd5Str;
        if (_cursor.isNull(_cursorIndexOfMd5Str)) {
          _tmpMd5Str = null;
        } else {
          _tmpMd5Str = _cursor.getString(_cursorIndexOfMd5Str);
        }
        _item.setMd5Str(_tmpMd5Str);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpRequestHeader;
        if (_cursor.isNull(_cursorIndexOfRequestHeader)) {
          _tmpRequestHeader = null;
        } else {
          _tmpRequestHeader = _cursor.getString(_cursorIndexOfRequestHeader);
        }
        _item.setRequestHeader(_tmpRequestHeader);
        _result.add(_item);
      }
      // Rows here are mapped exactly as in the other readers, so callers can pass them to the same
      // code that handles task or package lookups.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteList(List<String> taskIdList) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM download_info WHERE task_id IN (");
    // The list is dereferenced here, so a null list throws before any SQL is built.
    final int _inputSize = taskIdList.size();
    // The SQL depends on the list size, so it is rebuilt for each call: three ids produce IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly from the database for this call, not taken from a shared holder, because
    // its text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1, and the index advances once per element, so the i-th list
    // item fills the i-th question mark.
    int _argIndex = 1;
    for (String _item : taskIdList) {
      // A null element binds NULL, which matches no row under IN, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // All matching rows go in one statement; if it throws, the finally below ends the
      // transaction without success and no row is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list because every stored field is a long, int or String that SQLite stores
   * directly, so no type converter class is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
