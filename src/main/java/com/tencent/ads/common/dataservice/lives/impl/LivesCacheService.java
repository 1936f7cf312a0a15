/*
 * Caches serialized lives ad responses in two tables of one SQLite file and picks the table from
 * each request's offline flag. Every CacheService call goes through getCache. Offline
 * LivesRequests use table c0v1, and all other requests use c1v1. Both backing services open lazily
 * on first use and share lview.db. close drops them, so the next call reopens them. On a cache
 * hit, the inner subclass turns the row into a LivesCacheResponse and asks the outer class to
 * deserialize the stored bytes into a bean.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ads.common.dataservice.Request;
import com.tencent.ads.common.dataservice.RequestHandler;
import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.cache.CacheService;
import com.tencent.ads.common.dataservice.cache.impl.BlobCacheResponse;
import com.tencent.ads.common.dataservice.cache.impl.BlobCacheService;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ams.adcore.utility.SLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;

public class LivesCacheService implements CacheService {

    private static final String TAG = LivesCacheService.class.getSimpleName();

    private Context context;
    private MyBlobCacheService cache0;
    /**
     * Serves every request that is not an offline LivesRequest, including requests that are not
     * LivesRequests at all.
     */
    private MyBlobCacheService cache1;

    public LivesCacheService(Context context) {
        this.context = context;
    }

    /**
     * Synchronized like the lazy getters, so closing and reopening do not interleave; the next
     * access through getCache opens a fresh service.
     */
    public synchronized void close() {
        if (cache0 != null) {
            cache0.close();
            cache0 = null;
        }
        if (cache1 != null) {
            cache1.close();
            cache1 = null;
        }
    }

    /**
     * Trims only the online table. It never opens the cache, so it returns 0 before first use or
     * after close. The field is copied to a local so the checked reference is the one used.
     */
    public int trimToCount(int count) {
        MyBlobCacheService cache1 = this.cache1;
        if (cache1 != null) {
            return cache1.trimToCount(count);
        }
        return 0;
    }

    /**
     * Counterpart of trimToCount for the offline table, trimmed by time instead of count, with the
     * same 0 result when that table is not open.
     */
    public int trimToTime(long time) {
        MyBlobCacheService cache0 = this.cache0;
        if (cache0 != null) {
            return cache0.trimToTime(time);
        }
        return 0;
    }

    /**
     * If opening the database throws, the error is only logged and the service is still built with
     * a null database. The field is therefore set either way, and opening is not attempted again
     * until close resets it.
     */
    private synchronized BlobCacheService cache0() {
        if (cache0 == null) {
            SQLiteDatabase db = null;
            File file = null;
            try {
                file = getCacheFile(context);
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
            } catch (Exception e) {
                String f = file == null ? "path is null" : file.getAbsolutePath();
                SLog.e(TAG, "cannot open database (" + f + ")", e);
            }
            cache0 = new MyBlobCacheService(db, "c0v" + 1);
        }
        return cache0;
    }

    private synchronized BlobCacheService cache1() {
        if (cache1 == null) {
            SQLiteDatabase db = null;
            File file = null;
            try {
                file = getCacheFile(context);
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
            } catch (Exception e) {
                String f = file == null ? "path is null" : file.getAbsolutePath();
                SLog.e(TAG, "cannot open database (" + f + ")", e);
            }
            cache1 = new MyBlobCacheService(db, "c1v" + 1);
        }
        return cache1;
    }

    /**
     * Resolves ad_cache/lview.db under the app's internal files directory and creates the
     * directory first; the mkdirs result is not checked.
     */
    public static File getCacheFile(Context context) {
        String path = context.getFilesDir() + File.separator + "ad_cache" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(path, "lview.db");
    }

    // common interfaces
    private CacheService getCache(Request request) {
        // A LivesRequest whose isOffline() is true maps to cache0 and anything else to cache1, so
        // get, put, remove and exec for one request reach the same table while its flag is
        // unchanged.
        if (request instanceof LivesRequest) {
            if (((LivesRequest) request).isOffline()) {
                return cache0();
            } else {
                return cache1();
            }
        }
        return cache1();
    }

    @Override
    public Object get(Request request) {
        return getCache(request).get(request);
    }

    @Override
    public long getTime(final Request request) {
        return getCache(request).getTime(request);
    }

    @Override
    public String getExtra(Request request) {
        return getCache(request).getExtra(request);
    }

    @Override
    public long size() {
        // Opens both tables if needed just to report the combined size; clear below does the same.
        return cache0().size() + cache1().size();
    }

    @Override
    public boolean put(Request request, Object object, String extra, long time) {
        return getCache(request).put(request, object, extra, time);
    }

    @Override
    public boolean touch(Request request, long time) {
        return getCache(request).touch(request, time);
    }

    @Override
    public void remove(Request request) {
        if (SLog.isDebug()) {
            SLog.d(TAG, "lview cache delete " + request.url());
        }
        getCache(request).remove(request);
    }

    @Override
    public void clear() {
        SLog.i(TAG, "mapi cache clear");
        cache0().clear();
        cache1().clear();
    }

    @Override
    public void exec(Request request, RequestHandler<Request, CacheResponse> handler) {
        getCache(request).exec(request, handler);
    }

    @Override
    public CacheResponse execSync(Request request) {
        return getCache(request).execSync(request);
    }

    @Override
    public void abort(Request request, RequestHandler<Request, CacheResponse> handler, boolean mayInterruptIfRunning) {
        getCache(request).abort(request, handler, mayInterruptIfRunning);
    }

    // utils
    protected Object parseBean(byte[] bytes) {
        // Reads one Java-serialized object. Any failure, including a null array or a class that
        // cannot be found, is logged and yields null instead of an exception.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();
        } catch (Throwable t) {
            SLog.e(TAG, "deserialize object from bytes failed", t);
        }
        return null;
    }

    protected LivesCacheResponse makeResponse(Request request, CacheResponse cr) {
        // parseBean never throws, so this catch only sees a stored result that is not a byte[]. In
        // that case the response carries the throwable and no data or extra.
        try {
            // parse bean
            Object bean = parseBean((byte[]) cr.result());
            // create response
            return new LivesCacheResponse(
                    cr.time(), (byte[]) cr.result(), cr.extra(), null, bean);
        } catch (Throwable t) {
            return new LivesCacheResponse(cr.time(), null, null, t, null);
        }
    }

    class MyBlobCacheService extends BlobCacheService {

        public MyBlobCacheService(SQLiteDatabase db, String tablename) {
            super(db, tablename);
        }

        @Override
        public BlobCacheResponse execSync(Request request) {
            CacheResponse cr = super.execSync(request);
            // A miss keeps only the time, so callers always get a LivesCacheResponse; a hit goes
            // to the outer makeResponse for deserialization.
            if (cr.result() == null) {
                return new LivesCacheResponse(cr.time(), null, null, null, null);
            } else {
                return LivesCacheService.this.makeResponse(request, cr);
            }
        }

    }

}
