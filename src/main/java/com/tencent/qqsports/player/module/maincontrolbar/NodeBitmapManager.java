/*
 * Caches seek-bar node icons in an LRU keyed either by URL or by a hash of a resource id. A cache
 * hit returns the bitmap at once. A miss returns null and starts an asynchronous load: a network
 * fetch sized to a node, or a resource decode on a background operation. The load's result is put
 * into the cache, so a later call with the same key finds it. Callers therefore have to ask again,
 * for example on a later draw, to get the icon.
 */
package com.tencent.qqsports.player.module.maincontrolbar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.logger.Loger;

public class NodeBitmapManager {
    private static final String TAG = "NodeBitmapManager";
    /**
     * LruCache's default sizeOf counts entries, so this allows 100 bitmaps whatever their byte
     * size.
     */
    private static final int CACHE_COUNT = 100;

    /**
     * Written from load callbacks and background work while read by callers; Android's LruCache
     * synchronizes its own operations.
     */
    private LruCache<String, Bitmap> mBitmapCache;

    public NodeBitmapManager() {
        mBitmapCache = new LruCache<>(CACHE_COUNT);
    }

    public Bitmap getBitmap(String url) {
        // A null or empty URL returns null without touching the cache or starting a load.
        if (TextUtils.isEmpty(url)) return null;
        final Bitmap bitmap = mBitmapCache.get(url);
        if (bitmap != null) {
            Loger.d(TAG, "getBitmap(" + url + ") from cache");
            return bitmap;
        }
        // The fetch asks for node-sized bitmaps and its result arrives later through the listener.
        ImageFetcher.loadBitmap(url, NodeSeekBar.NODE_WIDTH, NodeSeekBar.NODE_HEIGHT, new IBitmapLoadListener() {
            @Override
            public void onBitmapLoaded(String bitmapUrl, Bitmap resultBitmap) {
                if (null != resultBitmap) {
                    Loger.d(TAG, "onBitmapLoaded, bitmapUrl=" + bitmapUrl);
                    // Stored under the URL that was requested, so the next getBitmap(url) with the
                    // same string hits the cache.
                    mBitmapCache.put(url, resultBitmap);
                }
            }

            @Override
            public void onBitmapLoadFailed(String bitmapUrl) {
                // A failure leaves the cache unchanged, so the next call with this URL tries the
                // load again.
                Loger.d(TAG, "onBitmapLoadFailed, bitmapUrl=" + bitmapUrl);
            }
        });
        // Reached only on a miss, where bitmap is null, so callers get null until the load has
        // finished.
        return bitmap;
    }

    public Bitmap getBitmap(final int imgRes) {
        // Resource id 0 is treated as having no icon.
        if (imgRes == 0) return null;
        // Resource ids are hashed from their decimal string so they can share the same cache as
        // URL keys.
        final String key = CommonUtil.md5String(String.valueOf(imgRes));
        Bitmap bitmap = mBitmapCache.get(key);
        if (bitmap != null) {
            Loger.d(TAG, "getBitmap(" + imgRes + ") from cache");
            return bitmap;
        }
        AsyncOperationUtil.asyncOperation(new Runnable() {
            @Override
            public void run() {
                try {
                    Loger.d(TAG, "decodeResource for bitmap success, imgRes=" + imgRes);
                    // Decoding runs off the calling thread. A null decode result makes
                    // LruCache.put throw, and the Exception branch below logs it.
                    mBitmapCache.put(key, BitmapFactory.decodeResource(CApplication.getRes(), imgRes));
                } catch (Exception e) {
                    Loger.e(TAG, e);
                } catch (OutOfMemoryError error) {
                    // On OutOfMemoryError nothing is cached; after logging, it requests a GC and
                    // finalization, and a later call retries the decode.
                    Loger.e(TAG, error);
                    System.gc();
                    System.runFinalization();
                }
            }
        });
        // Null on a miss, just as for the URL overload.
        return bitmap;
    }

}
