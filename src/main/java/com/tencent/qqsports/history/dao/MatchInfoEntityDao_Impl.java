/*
 * Stores and reads match rows in the `matches` SQLite table through Room, implementing
 * MatchInfoEntityDao on top of one shared RoomDatabase. The constructor prepares three reusable
 * pieces against that database: an insertion adapter that writes with INSERT OR REPLACE, and two
 * shared delete statements. Each write method wraps its statement in a begin, mark-successful, end
 * transaction, so an exception before the mark rolls the change back. The two read methods run
 * SELECT * ordered by time descending and copy each cursor row, by column name, into a new
 * MatchInfoEntity, with SQL NULL becoming Java null. Rows can be removed by one mid, by a list of
 * mids, or by trimming the table to the 200 rows with the largest time.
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

import com.tencent.qqsports.history.entity.MatchInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MatchInfoEntityDao_Impl implements MatchInfoEntityDao {
  /**
   * Database that every method runs against; it owns the transactions, and the adapter and shared
   * statements below compile their SQL on it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a MatchInfoEntity into one INSERT OR REPLACE execution; insert and insertAll both go
   * through it, so the column list and the bind order live in one place.
   */
  private final EntityInsertionAdapter<MatchInfoEntity> __insertionAdapterOfMatchInfoEntity;

  /**
   * One compiled "delete by mid" statement reused across calls; deleteById acquires it, binds the
   * single argument and releases it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reused statement that trims the table to the newest 200 rows; it takes no arguments, so
   * nothing is bound between acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLimitedRecords;

  /**
   * Only stores the database and builds the helper objects; no SQL is compiled here, since
   * createQuery is called later by the Room helpers when they need the statement.
   */
  public MatchInfoEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatchInfoEntity = new EntityInsertionAdapter<MatchInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the meaning of each placeholder index in bind below: 34 columns
        // and 34 question marks, with `time` first at index 1 and `extraQuarterDescH` last at
        // index 34. OR REPLACE means a new row that clashes with an existing one on a primary or
        // unique key deletes the old row and stores the new one, instead of failing the insert.
        return "INSERT OR REPLACE INTO `matches` (`time`,`isPay`,`iconType`,`isFree`,`mid`,`matchDesc`,`startTime`,`title`,`logo`,`quarter`,`quarterTime`,`commentator`,`matchPeriod`,`matchType`,`livePeriod`,`watchPeriod`,`watchDuration`,`liveType`,`leftName`,`leftBadge`,`leftGoal`,`leftScore`,`lTeamUrl`,`rightName`,`rightBadge`,`rightGoal`,`rightScore`,`isShootOut`,`homeNormalGoal`,`awayNormalGoal`,`homeShootOutGoal`,`awayShootOutGoal`,`extraQuarterDesc`,`extraQuarterDescH`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 34 placeholders of the insert for one entity; indices are 1-based and must stay
      // in step with the column list in createQuery, or values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, MatchInfoEntity value) {
        // `time` is bound directly as a long with no null branch; every other column is a String
        // that gets an explicit bindNull when the field is null, so missing values are stored as
        // SQL NULL rather than as text.
        stmt.bindLong(1, value.time);
        if (value.isPay == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.isPay);
        }
        if (value.iconType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.iconType);
        }
        if (value.isFree == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.isFree);
        }
        // `mid` is the column the delete methods and the trim query match on, and, like the rest,
        // it may be stored as NULL here.
        if (value.mid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mid);
        }
        if (value.matchDesc == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.matchDesc);
        }
        if (value.startTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.startTime);
        }
        if (value.title == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.title);
        }
        if (value.logo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.logo);
        }
        if (value.quarter == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.quarter);
        }
        if (value.quarterTime == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.quarterTime);
        }
        if (value.commentator == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.commentator);
        }
        if (value.matchPeriod == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.matchPeriod);
        }
        if (value.matchType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.matchType);
        }
        if (value.livePeriod == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.livePeriod);
        }
        if (value.watchPeriod == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.watchPeriod);
        }
        if (value.watchDuration == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.watchDuration);
        }
        if (value.liveType == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.liveType);
        }
        if (value.leftName == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.leftName);
        }
        if (value.leftBadge == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.leftBadge);
        }
        if (value.leftGoal == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.leftGoal);
        }
        if (value.leftScore == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.leftScore);
        }
        if (value.lTeamUrl == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.lTeamUrl);
        }
        if (value.rightName == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.rightName);
        }
        if (value.rightBadge == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.rightBadge);
        }
        if (value.rightGoal == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.rightGoal);
        }
        if (value.rightScore == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.rightScore);
        }
        if (value.isShootOut == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.isShootOut);
        }
        if (value.homeNormalGoal == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.homeNormalGoal);
        }
        if (value.awayNormalGoal == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.awayNormalGoal);
        }
        if (value.homeShootOutGoal == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.homeShootOutGoal);
        }
        if (value.awayShootOutGoal == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.awayShootOutGoal);
        }
        if (value.extraQuarterDesc == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.extraQuarterDesc);
        }
        // Index 34 is the last placeholder; adding a column means extending createQuery, this
        // method and both read loops together.
        if (value.extraQuarterDescH == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.extraQuarterDescH);
        }
      }
    };
    // Shared statement for deleteById: one placeholder, matched against `mid`.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM matches WHERE mid = ?";
        return _query;
      }
    };
    // Shared statement for deleteLimitedRecords; the subquery picks the mids of the rows ranked by
    // time descending, keeping at most 200.
    this.__preparedStmtOfDeleteLimitedRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row whose mid is not among those 200. Example: with 250 rows and distinct
        // mids, the 50 rows with the smallest time values are removed; with 200 or fewer rows
        // nothing changes.
        final String _query = "DELETE FROM matches WHERE mid NOT IN (SELECT mid FROM matches ORDER BY time DESC LIMIT 200) ";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one entity inside its own transaction.
   */
  @Override
  public void insert(final MatchInfoEntity e) {
    // Room's guard that rejects this blocking call when it is made inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles or reuses the INSERT statement, runs bind for this entity and
      // executes it.
      __insertionAdapterOfMatchInfoEntity.insert(e);
      // Marking success before endTransaction is what commits; if insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces every entity in the list within a single transaction, so either all rows
   * are written or, on an exception, none are.
   */
  @Override
  public void insertAll(final List<MatchInfoEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per element in iteration order; a later
      // element sharing a key with an earlier one replaces it.
      __insertionAdapterOfMatchInfoEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose mid equals the argument, in a transaction.
   */
  @Override
  public void deleteById(final String mid) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must be handed back with release, done in the
    // finally block, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null mid is bound as SQL NULL; `mid = NULL` is never true in SQL, so this deletes no rows
    // rather than rows with a null mid.
    if (mid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mid);
    }
    // The argument is bound before the transaction opens; only execution sits inside the try.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs even when execution throws, so the shared
      // statement is always returned.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Trims the table to the 200 rows with the largest time, in one transaction; the row count
   * removed is not returned.
   */
  @Override
  public void deleteLimitedRecords() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction opens and released in the finally, the same acquire,
    // execute, release pattern as deleteById.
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

  /**
   * Returns up to count rows whose livePeriod matches, newest time first; an empty list when
   * nothing matches.
   */
  @Override
  public List<MatchInfoEntity> getLatestLiveMatch(final int livePeriod, final int count) {
    // Both placeholders are bound as integers: the first is compared with the livePeriod column,
    // the second caps the row count.
    final String _sql = "SELECT * FROM matches WHERE livePeriod = ?  ORDER BY time DESC LIMIT ?";
    // Acquires a pooled query object sized for two arguments; it goes back to the pool through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, livePeriod);
    _argIndex = 2;
    // LIMIT takes count as given. Example: count 5 with 8 matching rows returns the 5 with the
    // largest time; count 0 returns an empty list; SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread; the third argument asks Room not to copy the cursor
    // and the last passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, not position, because the query is SELECT *; a missing column
      // makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isPay");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
      final int _cursorIndexOfMatchDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "matchDesc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfQuarter = CursorUtil.getColumnIndexOrThrow(_cursor, "quarter");
      final int _cursorIndexOfQuarterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quarterTime");
      final int _cursorIndexOfCommentator = CursorUtil.getColumnIndexOrThrow(_cursor, "commentator");
      final int _cursorIndexOfMatchPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPeriod");
      final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
      final int _cursorIndexOfLivePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "livePeriod");
      final int _cursorIndexOfWatchPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "watchPeriod");
      final int _cursorIndexOfWatchDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDuration");
      final int _cursorIndexOfLiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "liveType");
      final int _cursorIndexOfLeftName = CursorUtil.getColumnIndexOrThrow(_cursor, "leftName");
      final int _cursorIndexOfLeftBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBadge");
      final int _cursorIndexOfLeftGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "leftGoal");
      final int _cursorIndexOfLeftScore = CursorUtil.getColumnIndexOrThrow(_cursor, "leftScore");
      final int _cursorIndexOfLTeamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lTeamUrl");
      final int _cursorIndexOfRightName = CursorUtil.getColumnIndexOrThrow(_cursor, "rightName");
      final int _cursorIndexOfRightBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBadge");
      final int _cursorIndexOfRightGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "rightGoal");
      final int _cursorIndexOfRightScore = CursorUtil.getColumnIndexOrThrow(_cursor, "rightScore");
      final int _cursorIndexOfIsShootOut = CursorUtil.getColumnIndexOrThrow(_cursor, "isShootOut");
      final int _cursorIndexOfHomeNormalGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "homeNormalGoal");
      final int _cursorIndexOfAwayNormalGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "awayNormalGoal");
      final int _cursorIndexOfHomeShootOutGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "homeShootOutGoal");
      final int _cursorIndexOfAwayShootOutGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "awayShootOutGoal");
      final int _cursorIndexOfExtraQuarterDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "extraQuarterDesc");
      final int _cursorIndexOfExtraQuarterDescH = CursorUtil.getColumnIndexOrThrow(_cursor, "extraQuarterDescH");
      // Pre-sized to the cursor's row count so the list never has to grow while rows are added.
      final List<MatchInfoEntity> _result = new ArrayList<MatchInfoEntity>(_cursor.getCount());
      // Each step builds a fresh entity; no object is reused between rows, so callers can keep or
      // change the returned items freely.
      while (_cursor.moveToNext()) {
        final MatchInfoEntity _item;
        _item = new MatchInfoEntity();
        // `time` is read with getLong and no null check, mirroring the unconditional bindLong on
        // insert.
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        // Each String column is tested with isNull first so a stored SQL NULL comes back as Java
        // null on the entity.
        if (_cursor.isNull(_cursorIndexOfIsPay)) {
          _item.isPay = null;
        } else {
          _item.isPay = _cursor.getString(_cursorIndexOfIsPay);
        }
        if (_cursor.isNull(_cursorIndexOfIconType)) {
          _item.iconType = null;
        } else {
          _item.iconType = _cursor.getString(_cursorIndexOfIconType);
        }
        if (_cursor.isNull(_cursorIndexOfIsFree)) {
          _item.isFree = null;
        } else {
          _item.isFree = _cursor.getString(_cursorIndexOfIsFree);
        }
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _item.mid = null;
        } else {
          _item.mid = _cursor.getString(_cursorIndexOfMid);
        }
        if (_cursor.isNull(_cursorIndexOfMatchDesc)) {
          _item.matchDesc = null;
        } else {
          _item.matchDesc = _cursor.getString(_cursorIndexOfMatchDesc);
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.startTime = null;
        } else {
          _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _item.logo = null;
        } else {
          _item.logo = _cursor.getString(_cursorIndexOfLogo);
        }
        if (_cursor.isNull(_cursorIndexOfQuarter)) {
          _item.quarter = null;
        } else {
          _item.quarter = _cursor.getString(_cursorIndexOfQuarter);
        }
        if (_cursor.isNull(_cursorIndexOfQuarterTime)) {
          _item.quarterTime = null;
        } else {
          _item.quarterTime = _cursor.getString(_cursorIndexOfQuarterTime);
        }
        if (_cursor.isNull(_cursorIndexOfCommentator)) {
          _item.commentator = null;
        } else {
          _item.commentator = _cursor.getString(_cursorIndexOfCommentator);
        }
        if (_cursor.isNull(_cursorIndexOfMatchPeriod)) {
          _item.matchPeriod = null;
        } else {
          _item.matchPeriod = _cursor.getString(_cursorIndexOfMatchPeriod);
        }
        if (_cursor.isNull(_cursorIndexOfMatchType)) {
          _item.matchType = null;
        } else {
          _item.matchType = _cursor.getString(_cursorIndexOfMatchType);
        }
        // livePeriod comes back as a String even though the query above compares it with an
        // integer argument.
        if (_cursor.isNull(_cursorIndexOfLivePeriod)) {
          _item.livePeriod = null;
        } else {
          _item.livePeriod = _cursor.getString(_cursorIndexOfLivePeriod);
        }
        if (_cursor.isNull(_cursorIndexOfWatchPeriod)) {
          _item.watchPeriod = null;
        } else {
          _item.watchPeriod = _cursor.getString(_cursorIndexOfWatchPeriod);
        }
        if (_cursor.isNull(_cursorIndexOfWatchDuration)) {
          _item.watchDuration = null;
        } else {
          _item.watchDuration = _cursor.getString(_cursorIndexOfWatchDuration);
        }
        if (_cursor.isNull(_cursorIndexOfLiveType)) {
          _item.liveType = null;
        } else {
          _item.liveType = _cursor.getString(_cursorIndexOfLiveType);
        }
        if (_cursor.isNull(_cursorIndexOfLeftName)) {
          _item.leftName = null;
        } else {
          _item.leftName = _cursor.getString(_cursorIndexOfLeftName);
        }
        if (_cursor.isNull(_cursorIndexOfLeftBadge)) {
          _item.leftBadge = null;
        } else {
          _item.leftBadge = _cursor.getString(_cursorIndexOfLeftBadge);
        }
        if (_cursor.isNull(_cursorIndexOfLeftGoal)) {
          _item.leftGoal = null;
        } else {
          _item.leftGoal = _cursor.getString(_cursorIndexOfLeftGoal);
        }
        if (_cursor.isNull(_cursorIndexOfLeftScore)) {
          _item.leftScore = null;
        } else {
          _item.leftScore = _cursor.getString(_cursorIndexOfLeftScore);
        }
        if (_cursor.isNull(_cursorIndexOfLTeamUrl)) {
          _item.lTeamUrl = null;
        } else {
          _item.lTeamUrl = _cursor.getString(_cursorIndexOfLTeamUrl);
        }
        if (_cursor.isNull(_cursorIndexOfRightName)) {
          _item.rightName = null;
        } else {
          _item.rightName = _cursor.getString(_cursorIndexOfRightName);
        }
        if (_cursor.isNull(_cursorIndexOfRightBadge)) {
          _item.rightBadge = null;
        } else {
          _item.rightBadge = _cursor.getString(_cursorIndexOfRightBadge);
        }
        if (_cursor.isNull(_cursorIndexOfRightGoal)) {
          _item.rightGoal = null;
        } else {
          _item.rightGoal = _cursor.getString(_cursorIndexOfRightGoal);
        }
        if (_cursor.isNull(_cursorIndexOfRightScore)) {
          _item.rightScore = null;
        } else {
          _item.rightScore = _cursor.getString(_cursorIndexOfRightScore);
        }
        if (_cursor.isNull(_cursorIndexOfIsShootOut)) {
          _item.isShootOut = null;
        } else {
          _item.isShootOut = _cursor.getString(_cursorIndexOfIsShootOut);
        }
        if (_cursor.isNull(_cursorIndexOfHomeNormalGoal)) {
          _item.homeNormalGoal = null;
        } else {
          _item.homeNormalGoal = _cursor.getString(_cursorIndexOfHomeNormalGoal);
        }
        if (_cursor.isNull(_cursorIndexOfAwayNormalGoal)) {
          _item.awayNormalGoal = null;
        } else {
          _item.awayNormalGoal = _cursor.getString(_cursorIndexOfAwayNormalGoal);
        }
        if (_cursor.isNull(_cursorIndexOfHomeShootOutGoal)) {
          _item.homeShootOutGoal = null;
        } else {
          _item.homeShootOutGoal = _cursor.getString(_cursorIndexOfHomeShootOutGoal);
        }
        if (_cursor.isNull(_cursorIndexOfAwayShootOutGoal)) {
          _item.awayShootOutGoal = null;
        } else {
          _item.awayShootOutGoal = _cursor.getString(_cursorIndexOfAwayShootOutGoal);
        }
        if (_cursor.isNull(_cursorIndexOfExtraQuarterDesc)) {
          _item.extraQuarterDesc = null;
        } else {
          _item.extraQuarterDesc = _cursor.getString(_cursorIndexOfExtraQuarterDesc);
        }
        if (_cursor.isNull(_cursorIndexOfExtraQuarterDescH)) {
          _item.extraQuarterDescH = null;
        } else {
          _item.extraQuarterDescH = _cursor.getString(_cursorIndexOfExtraQuarterDescH);
        }
        // Cursor order is kept, so the list stays sorted by time descending.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if mapping a row throws, so
      // neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row in the table, newest time first; after deleteLimitedRecords this is at most
   * 200 rows.
   */
  @Override
  public List<MatchInfoEntity> getAllList() {
    final String _sql = "SELECT * FROM matches ORDER BY time DESC ";
    // Acquired with zero arguments since the query has no placeholders; still released in the
    // finally like the filtered query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods; this read is blocking too.
    __db.assertNotSuspendingTransaction();
    // Same query call as getLatestLiveMatch: no cursor copy, no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name column lookup as getLatestLiveMatch; the two methods differ only in their SQL
      // and arguments.
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfIsPay = CursorUtil.getColumnIndexOrThrow(_cursor, "isPay");
      final int _cursorIndexOfIconType = CursorUtil.getColumnIndexOrThrow(_cursor, "iconType");
      final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
      final int _cursorIndexOfMatchDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "matchDesc");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfQuarter = CursorUtil.getColumnIndexOrThrow(_cursor, "quarter");
      final int _cursorIndexOfQuarterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "quarterTime");
      final int _cursorIndexOfCommentator = CursorUtil.getColumnIndexOrThrow(_cursor, "commentator");
      final int _cursorIndexOfMatchPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "matchPeriod");
      final int _cursorIndexOfMatchType = CursorUtil.getColumnIndexOrThrow(_cursor, "matchType");
      final int _cursorIndexOfLivePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "livePeriod");
      final int _cursorIndexOfWatchPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "watchPeriod");
      final int _cursorIndexOfWatchDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "watchDuration");
      final int _cursorIndexOfLiveType = CursorUtil.getColumnIndexOrThrow(_cursor, "liveType");
      final int _cursorIndexOfLeftName = CursorUtil.getColumnIndexOrThrow(_cursor, "leftName");
      final int _cursorIndexOfLeftBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBadge");
      final int _cursorIndexOfLeftGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "leftGoal");
      final int _cursorIndexOfLeftScore = CursorUtil.getColumnIndexOrThrow(_cursor, "leftScore");
      final int _cursorIndexOfLTeamUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lTeamUrl");
      final int _cursorIndexOfRightName = CursorUtil.getColumnIndexOrThrow(_cursor, "rightName");
      final int _cursorIndexOfRightBadge = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBadge");
      final int _cursorIndexOfRightGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "rightGoal");
      final int _cursorIndexOfRightScore = CursorUtil.getColumnIndexOrThrow(_cursor, "rightScore");
      final int _cursorIndexOfIsShootOut = CursorUtil.getColumnIndexOrThrow(_cursor, "isShootOut");
      final int _cursorIndexOfHomeNormalGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "homeNormalGoal");
      final int _cursorIndexOfAwayNormalGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "awayNormalGoal");
      final int _cursorIndexOfHomeShootOutGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "homeShootOutGoal");
      final int _cursorIndexOfAwayShootOutGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "awayShootOutGoal");
      final int _cursorIndexOfExtraQuarterDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "extraQuarterDesc");
      final int _cursorIndexOfExtraQuarterDescH = CursorUtil.getColumnIndexOrThrow(_cursor, "extraQuarterDescH");
      // Sized from the cursor count, then filled in cursor order, keeping the time-descending
      // sort.
      final List<MatchInfoEntity> _result = new ArrayList<MatchInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MatchInfoEntity _item;
        _item = new MatchInfoEntity();
        // Read with getLong and no null branch, as in the filtered query.
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        // Null-checked String reads follow for the remaining 33 columns, in the same order as the
        // insert's column list.
        if (_cursor.isNull(_cursorIndexOfIsPay)) {
          _item.isPay = null;
        } else {
          _item.isPay = _cursor.getString(_cursorIndexOfIsPay);
        }
        if (_cursor.isNull(_cursorIndexOfIconType)) {
          _item.iconType = null;
        } else {
          _item.iconType = _cursor.getString(_cursorIndexOfIconType);
        }
        if (_cursor.isNull(_cursorIndexOfIsFree)) {
          _item.isFree = null;
        } else {
          _item.isFree = _cursor.getString(_cursorIndexOfIsFree);
        }
        if (_cursor.isNull(_cursorIndexOfMid)) {
          _item.mid = null;
        } else {
          _item.mid = _cursor.getString(_cursorIndexOfMid);
        }
        if (_cursor.isNull(_cursorIndexOfMatchDesc)) {
          _item.matchDesc = null;
        } else {
          _item.matchDesc = _cursor.getString(_cursorIndexOfMatchDesc);
        }
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _item.startTime = null;
        } else {
          _item.startTime = _cursor.getString(_cursorIndexOfStartTime);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _item.logo = null;
        } else {
          _item.logo = _cursor.getString(_cursorIndexOfLogo);
        }
        if (_cursor.isNull(_cursorIndexOfQuarter)) {
          _item.quarter = null;
        } else {
          _item.quarter = _cursor.getString(_cursorIndexOfQuarter);
        }
        if (_cursor.isNull(_cursorIndexOfQuarterTime)) {
          _item.quarterTime = null;
        } else {
          _item.quarterTime = _cursor.getString(_cursorIndexOfQuarterTime);
        }
        if (_cursor.isNull(_cursorIndexOfCommentator)) {
          _item.commentator = null;
        } else {
          _item.commentator = _cursor.getString(_cursorIndexOfCommentator);
        }
        if (_cursor.isNull(_cursorIndexOfMatchPeriod)) {
          _item.matchPeriod = null;
        } else {
          _item.matchPeriod = _cursor.getString(_cursorIndexOfMatchPeriod);
        }
        if (_cursor.isNull(_cursorIndexOfMatchType)) {
          _item.matchType = null;
        } else {
          _item.matchType = _cursor.getString(_cursorIndexOfMatchType);
        }
        if (_cursor.isNull(_cursorIndexOfLivePeriod)) {
          _item.livePeriod = null;
        } else {
          _item.livePeriod = _cursor.getString(_cursorIndexOfLivePeriod);
        }
        if (_cursor.isNull(_cursorIndexOfWatchPeriod)) {
          _item.watchPeriod = null;
        } else {
          _item.watchPeriod = _cursor.getString(_cursorIndexOfWatchPeriod);
        }
        if (_cursor.isNull(_cursorIndexOfWatchDuration)) {
          _item.watchDuration = null;
        } else {
          _item.watchDuration = _cursor.getString(_cursorIndexOfWatchDuration);
        }
        if (_cursor.isNull(_cursorIndexOfLiveType)) {
          _item.liveType = null;
        } else {
          _item.liveType = _cursor.getString(_cursorIndexOfLiveType);
        }
        if (_cursor.isNull(_cursorIndexOfLeftName)) {
          _item.leftName = null;
        } else {
          _item.leftName = _cursor.getString(_cursorIndexOfLeftName);
        }
        if (_cursor.isNull(_cursorIndexOfLeftBadge)) {
          _item.leftBadge = null;
        } else {
          _item.leftBadge = _cursor.getString(_cursorIndexOfLeftBadge);
        }
        if (_cursor.isNull(_cursorIndexOfLeftGoal)) {
          _item.leftGoal = null;
        } else {
          _item.leftGoal = _cursor.getString(_cursorIndexOfLeftGoal);
        }
        if (_cursor.isNull(_cursorIndexOfLeftScore)) {
          _item.leftScore = null;
        } else {
          _item.leftScore = _cursor.getString(_cursorIndexOfLeftScore);
        }
        if (_cursor.isNull(_cursorIndexOfLTeamUrl)) {
          _item.lTeamUrl = null;
        } else {
          _item.lTeamUrl = _cursor.getString(_cursorIndexOfLTeamUrl);
        }
        if (_cursor.isNull(_cursorIndexOfRightName)) {
          _item.rightName = null;
        } else {
          _item.rightName = _cursor.getString(_cursorIndexOfRightName);
        }
        if (_cursor.isNull(_cursorIndexOfRightBadge)) {
          _item.rightBadge = null;
        } else {
          _item.rightBadge = _cursor.getString(_cursorIndexOfRightBadge);
        }
        if (_cursor.isNull(_cursorIndexOfRightGoal)) {
          _item.rightGoal = null;
        } else {
          _item.rightGoal = _cursor.getString(_cursorIndexOfRightGoal);
        }
        if (_cursor.isNull(_cursorIndexOfRightScore)) {
          _item.rightScore = null;
        } else {
          _item.rightScore = _cursor.getString(_cursorIndexOfRightScore);
        }
        if (_cursor.isNull(_cursorIndexOfIsShootOut)) {
          _item.isShootOut = null;
        } else {
          _item.isShootOut = _cursor.getString(_cursorIndexOfIsShootOut);
        }
        if (_cursor.isNull(_cursorIndexOfHomeNormalGoal)) {
          _item.homeNormalGoal = null;
        } else {
          _item.homeNormalGoal = _cursor.getString(_cursorIndexOfHomeNormalGoal);
        }
        if (_cursor.isNull(_cursorIndexOfAwayNormalGoal)) {
          _item.awayNormalGoal = null;
        } else {
          _item.awayNormalGoal = _cursor.getString(_cursorIndexOfAwayNormalGoal);
        }
        if (_cursor.isNull(_cursorIndexOfHomeShootOutGoal)) {
          _item.homeShootOutGoal = null;
        } else {
          _item.homeShootOutGoal = _cursor.getString(_cursorIndexOfHomeShootOutGoal);
        }
        if (_cursor.isNull(_cursorIndexOfAwayShootOutGoal)) {
          _item.awayShootOutGoal = null;
        } else {
          _item.awayShootOutGoal = _cursor.getString(_cursorIndexOfAwayShootOutGoal);
        }
        if (_cursor.isNull(_cursorIndexOfExtraQuarterDesc)) {
          _item.extraQuarterDesc = null;
        } else {
          _item.extraQuarterDesc = _cursor.getString(_cursorIndexOfExtraQuarterDesc);
        }
        if (_cursor.isNull(_cursorIndexOfExtraQuarterDescH)) {
          _item.extraQuarterDescH = null;
        } else {
          _item.extraQuarterDescH = _cursor.getString(_cursorIndexOfExtraQuarterDescH);
        }
        _result.add(_item);
      }
      // The caller gets a plain ArrayList it may modify.
      return _result;
    } finally {
      // Closes the cursor before the query object goes back to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes all rows whose mid appears in the list, in one transaction; midList itself must not be
   * null, since its size is read right away.
   */
  @Override
  public void deleteList(final List<String> midList) {
    __db.assertNotSuspendingTransaction();
    // The SQL text depends on the list size, so unlike the other deletes it is built and compiled
    // on every call instead of being shared.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM matches WHERE mid IN (");
    final int _inputSize = midList.size();
    // Writes one comma-separated placeholder per element. Example: a list of three mids gives
    // "DELETE FROM matches WHERE mid IN (?,?,?)"; an empty list gives "IN ()", which SQLite
    // accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database rather than taken from a SharedSQLiteStatement pool,
    // because each call may produce different SQL.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds elements in list order starting at index 1, so element i goes to placeholder i+1; a
    // null element is bound as NULL and matches no row, and a repeated mid only repeats a value
    // already in the set.
    for (String _item : midList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Arguments are bound before the transaction opens; only the execution is inside the try, so
    // an exception there rolls back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports that this DAO needs no type converters; every column maps directly to a long or a
   * String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
