/*
 * Singleton front for the stores: file() and memory() return the empty placeholder until init
 * creates and initializes the file-backed and memory stores, after which the placeholder is
 * dropped. onAppDestroy forwards to whichever stores exist.
 */
package com.tencent.qqsports.common.persistence;

import com.tencent.qqsports.logger.Loger;

public class PersistenceManager {
    private static final String TAG = "PersistenceManager";
    private static final String CACHE_PATH = "persistence_cache";

    /**
     * mEmptyCache is non-null only before init runs.
     */
    private ISaveInterface mFileCache, mMemoryCache, mEmptyCache;

    private PersistenceManager() {
        mEmptyCache = new EmptyPersistence();
    }

    public static PersistenceManager getInstance() {
        return PersistenceManager.InstanceHolder.instance;
    }

    public void init() {
        Loger.d(TAG, "init");
        mFileCache = new FilePersistence(CACHE_PATH);
        mMemoryCache = new MemoryPersistence();
        mFileCache.init();
        mMemoryCache.init();
        // After this point file() and memory() always return the real stores.
        if(mEmptyCache != null) {
            mEmptyCache.onDestroy();
            mEmptyCache = null;
        }
    }

    public ISaveInterface file() {
        return mFileCache == null ? mEmptyCache : mFileCache;
    }

    public ISaveInterface memory() {
        return mMemoryCache == null ? mEmptyCache : mMemoryCache;
    }

    public void onAppDestroy() {
        Loger.d(TAG, "onAppDestroy");
        if(mFileCache != null) {
            mFileCache.onDestroy();
        }
        if(mMemoryCache != null) {
            mMemoryCache.onDestroy();
        }
    }

    private static class InstanceHolder {
        /**
         * Built on first getInstance; the JVM runs class initialization once, even with several
         * threads.
         */
        static PersistenceManager instance = new PersistenceManager();
    }
}
