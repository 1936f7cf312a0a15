/*
 * Holds one process-wide set of networking objects: a request queue, an image loader that shares
 * that queue with a bitmap LRU cache, and an AppEngine built on the same queue. init must run
 * before getInstance, which throws until it has. Calls to init after the first are only logged and
 * their arguments are dropped. The static methods are synchronized on the class, so concurrent
 * init and getInstance calls all see the same instance.
 */
package com.tencent.qqlivetv;

import android.content.Context;

import com.lanvenex.tencent.volley.CustomResponseHandlerListener;
import com.lanvenex.tencent.volley.RequestQueue;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.toolbox.BitmapLruCache;
import com.lanvenex.tencent.volley.toolbox.ImageLoader;
import com.lanvenex.tencent.volley.toolbox.Volley;
import com.tencent.qqlive.constants.APPCacheType;
import com.tencent.qqlive.core.AppEngine;

public class GlobalManager {

    private static final String TAG = "GlobalManager";
    private static GlobalManager instance;

    /**
     * Starting limit passed to setMaxSize: 5 * 1024 = 5120. setCacheSize scales its argument the
     * same way, so setCacheSize(5) restores this value.
     */
    private static final int MAX_CACHE_SIZE = 5 * 1024;

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private BitmapLruCache mBitmapLruCache;
    private AppEngine mAppEngine;

    private GlobalManager(Context context, int networkThreadNum, boolean valid, HttpDNSInterceptor httpNSInterceptor, int connectTimeout) {
        // When the flag is true, the queue uses the library's default thread count and
        // networkThreadNum is ignored; otherwise networkThreadNum sets the thread count. Both
        // paths pass on the DNS interceptor and the connect timeout.
        if (valid) {
            mRequestQueue = Volley.newRequestQueueWithDefaultThreads(context, httpNSInterceptor, connectTimeout);
        } else {
            mRequestQueue = Volley.newRequestQueueWithThreads(context, networkThreadNum, httpNSInterceptor, connectTimeout);
        }
        mBitmapLruCache = new BitmapLruCache();
        mBitmapLruCache.setMaxSize(MAX_CACHE_SIZE);
        // The shared loader and the AppEngine both use this single queue, so their requests
        // compete for the same network threads.
        mImageLoader = new ImageLoader(mRequestQueue, mBitmapLruCache);
        mAppEngine = new AppEngine(mRequestQueue);
    }

    public synchronized static void init(Context context, int networkThreadNum, boolean autoDegrade, HttpDNSInterceptor httpNSInterceptor, int connectTimeout) {
        if (instance == null) {
            // The application context is stored rather than the caller's, because the singleton
            // lives for the whole process.
            instance = new GlobalManager(context.getApplicationContext(), networkThreadNum, autoDegrade, httpNSInterceptor, connectTimeout);
        } else {
            VolleyLog.i(TAG, "has allready init!!");
        }
    }

    public synchronized static boolean isInit() {
        return instance != null;
    }

    public synchronized static GlobalManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("please call initVolley before use it!");
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    /**
     * Each call builds a new loader with its own new cache, kept apart from the shared loader.
     * clearImageCache and setCacheSize do not affect it; only the request queue is shared.
     */
    public ImageLoader getImageLoader(APPCacheType cacheType) {
        return new ImageLoader(getRequestQueue(), new BitmapLruCache(), cacheType);
    }

    public AppEngine getAppEngine() {
        if (mAppEngine != null) {
            return mAppEngine;
        } else {
            throw new IllegalStateException("AppEngine not initialized");
        }
    }

    /**
     * Clears only the shared loader's cache, not the caches of loaders returned by
     * getImageLoader(cacheType).
     */
    public void clearImageCache() {
        if (mImageLoader != null) {
            ImageLoader.ImageCache imageCache = mImageLoader.getImageCache();
            if (imageCache != null) {
                imageCache.clear();
            }
        }
    }

    public void setCacheSize(int cacheSize) {
        if (mBitmapLruCache != null) {
            // The argument is multiplied by 1024 before use, e.g. 8 becomes 8192, the same units
            // as MAX_CACHE_SIZE.
            mBitmapLruCache.setMaxSize(cacheSize * 1024);
        }
    }

    public void setCustomResponseHandlerListener(CustomResponseHandlerListener listener) {
        // When the queue is absent this does nothing, unlike getRequestQueue, which throws.
        if (mRequestQueue != null) {
            mRequestQueue.setCustomResponseHandlerListener(listener);
        }
    }

}
