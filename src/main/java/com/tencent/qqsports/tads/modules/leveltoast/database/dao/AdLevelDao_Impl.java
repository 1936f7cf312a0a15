/*
 * Runs the ad_level reads and writes for the level-toast DAO against the RoomDatabase it is given.
 * Writes go through one insertion adapter that binds the four columns and turns the AdOrder into
 * bytes with orderToBytes. Reads walk a cursor and rebuild each order with orderFromBytes. Each
 * insert runs in its own transaction, and the query holds a pooled statement that is released once
 * the cursor is closed.
 */
package com.tencent.qqsports.tads.modules.leveltoast.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqsports.tads.common.data.AdOrder;
import com.tencent.qqsports.tads.modules.leveltoast.database.entity.AdLevelModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO implementation over the ad_level table, in the form Room generates. The ad_order column holds
 * the order in Java serialization (AdPoJo is Serializable), so its transient per-session flags are
 * not stored.
 */
public final class AdLevelDao_Impl implements AdLevelDao {
    private final RoomDatabase __db;

    /**
     * Reused for every insert: it prepares the statement from createQuery and calls bind once for
     * each model.
     */
    private final EntityInsertionAdapter<AdLevelModel> __insertionAdapterOfAdLevelModel;

    public AdLevelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAdLevelModel = new EntityInsertionAdapter<AdLevelModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ad_level` (`id`,`date`,`expose_count`,`ad_order`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdLevelModel value) {
                // Parameter positions follow the column list in createQuery. A null id or date is
                // rejected by bindString, which matches the NOT NULL columns.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getDate());
                stmt.bindLong(3, value.getExposeCount());
                stmt.bindBlob(4, orderToBytes(value.getAdOrder()));
            }
        };
    }

    static byte[] orderToBytes(AdOrder order) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(order);
            // close flushes the stream's buffered block data into bos; taking the bytes before
            // that could return a truncated stream.
            oos.close();
            return bos.toByteArray();
        } catch (IOException e) {
            // The exception escapes from bind, so the surrounding transaction is never marked
            // successful and the insert rolls back.
            throw new IllegalArgumentException("cannot store ad order " + order.oid, e);
        }
    }

    static AdOrder orderFromBytes(byte[] bytes) {
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // The cast assumes that orderToBytes wrote the blob. A blob that deserialises to
            // another type throws ClassCastException, while unreadable bytes or a missing class
            // come out as IllegalStateException.
            return (AdOrder) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot read stored ad order", e);
        }
    }

    @Override
    public void insert(List<AdLevelModel> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All models are inserted in one transaction. If any bind or insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole list.
            __insertionAdapterOfAdLevelModel.insert(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(AdLevelModel model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAdLevelModel.insert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AdLevelModel> getAdLevelModelListAt(String date) {
        // acquire takes a pooled statement with one argument slot; the release in finally returns
        // it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ad_level WHERE date = ?", 1);
        _statement.bindString(1, date);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up once by name; getColumnIndexOrThrow throws if the
            // result lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfExposeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "expose_count");
            final int _cursorIndexOfAdOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_order");
            // When no row matches the date, the result is an empty list, not null.
            final List<AdLevelModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new AdLevelModel(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfDate),
                        _cursor.getInt(_cursorIndexOfExposeCount), orderFromBytes(_cursor.getBlob(_cursorIndexOfAdOrder))));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Read by AdLevelDatabase_Impl.getRequiredTypeConverters. It is empty because orders are
     * converted inline by the two static helpers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
