// Stand-in for the player-ad SDK's blob cache: one SQLite table of (url, time, extra, data). A null database (it failed to open) caches
// nothing. exec reads on a worker thread and reports on the main thread: finished on a hit, failed on a miss.
package com.tencent.ads.common.dataservice.cache.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.cache.CacheService;
import com.tencent.ams.adcore.utility.WorkThreadManager;

public class BlobCacheService implements CacheService {

    private final SQLiteDatabase db;
    private final String table;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BlobCacheService(SQLiteDatabase db, String table) {
        this.db = db;
        this.table = table;
        if (db != null) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (url TEXT PRIMARY KEY, time INTEGER, extra TEXT, data BLOB)");
        }
    }

    @Override
    public Object get(Request request) {
        return execSync(request).result();
    }

    @Override
    public long getTime(Request request) {
        return execSync(request).time();
    }

    @Override
    public String getExtra(Request request) {
        return execSync(request).extra();
    }

    @Override
    public long size() {
        return db == null ? 0 : DatabaseUtils.queryNumEntries(db, table);
    }

    @Override
    public boolean put(Request request, Object object, String extra, long time) {
        if (db == null || !(object instanceof byte[])) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("url", request.url());
        values.put("time", time);
        values.put("extra", extra);
        values.put("data", (byte[]) object);
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public boolean touch(Request request, long time) {
        if (db == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("time", time);
        return db.update(table, values, "url=?", new String[]{request.url()}) > 0;
    }

    @Override
    public void remove(Request request) {
        if (db != null) {
            db.delete(table, "url=?", new String[]{request.url()});
        }
    }

    @Override
    public void clear() {
        if (db != null) {
            db.delete(table, null, null);
        }
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    /** Keeps the newest count entries; returns how many were deleted. */
    public int trimToCount(int count) {
        if (db == null) {
            return 0;
        }
        return db.delete(table, "url NOT IN (SELECT url FROM " + table + " ORDER BY time DESC LIMIT ?)",
                new String[]{String.valueOf(count)});
    }

    /** Deletes the entries stored before time; returns how many. */
    public int trimToTime(long time) {
        return db == null ? 0 : db.delete(table, "time<?", new String[]{String.valueOf(time)});
    }

    @Override
    public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {
        WorkThreadManager.getInstance().getBackgroundThreadPool().execute(() -> {
            CacheResponse response = execSync(request);
            mainHandler.post(() -> {
                if (response.result() != null) {
                    handler.onRequestFinish(request, response);
                } else {
                    handler.onRequestFailed(request, response);
                }
            });
        });
    }

    @Override
    public BlobCacheResponse execSync(Request request) {
        if (db == null) {
            return new BlobCacheResponse(0, null, null, "no cache database");
        }
        try (Cursor c = db.query(table, new String[]{"time", "extra", "data"}, "url=?",
                new String[]{request.url()}, null, null, null)) {
            if (c.moveToFirst()) {
                return new BlobCacheResponse(c.getLong(0), c.getBlob(2), c.getString(1), null);
            }
        }
        return new BlobCacheResponse(0, null, null, null);
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean mayInterruptIfRunning) {
    }
}
