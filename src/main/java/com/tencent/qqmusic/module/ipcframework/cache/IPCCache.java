/*
 * Caches arrays of objects per string key and pairs each key with an optional mutual-exclusion
 * lock and a notification state. Storage goes through an ICache, an in-memory HashMap by default.
 * Reads, inserts of new entries and clear hold a read-write lock, while put on an existing entry
 * and invalidate change the Entry object in place. Invalidating only flags an entry as expired, so
 * get returns null until the next put. notifyCacheChange ties the parts together: after active
 * marks a key as having waiting work, the first change asks the remote socket to invalidate its
 * cache, and the result decides whether later changes notify again.
 */
package com.tencent.qqmusic.module.ipcframework.cache;

import com.tencent.qqmusic.module.ipcframework.core.IPCSocket;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IPCCache {
    private static final String TAG = "IPCCache";

    /**
     * Result codes of invalidate, also compared with what the socket's invalidateCache returns in
     * notifyCacheChange. invalidate returns 0 only for a null key.
     */
    public static final int INVALIDATE_FAIL = 0;
    public static final int INVALIDATE_SUCCESS = 1;
    public static final int INVALIDATE_MISS = -1;
    public static final int INVALIDATE_LOCK_FAIL = -2;

    private final ICache mCache;//缓存实现类

    /**
     * Per-key notification state, guarded by synchronizing on this map. Entries are created by
     * active and never removed in this class.
     */
    private HashMap<String, CacheState> mCacheStateMap = new HashMap<>();

    private final ReentrantReadWriteLock mCacheRWLock = new ReentrantReadWriteLock();
    /**
     * One lock per key, created on first use by lock or tryLock and kept for the life of this
     * object.
     */
    private volatile HashMap<String, ReentrantLock> mLocks = new HashMap<>();

    public IPCCache(ICache cache) {
        // A null store falls back to the in-memory DefaultCache, so mCache is never null.
        mCache = cache == null ? new DefaultCache() : cache;
    }

    public IPCCache() {
        this(null);
    }

    /**
     * get cached data, null if missing or expired
     * @param key data cunstomer unique Key 数据需求者唯一标识
     * @return cache data 缓存结果
     */
    public Object[] get(String key) {
        Object[] ret = null;
        if (key != null) {
            Entry entry = getEntry(key);
            // An entry that exists but is flagged expired counts as a miss here; its data stays
            // stored until put overwrites it or clear runs.
            if (entry != null && !entry.isExpired) {
                ret = entry.data;
            }
        } else {
            IPCLog.e(TAG, "[get] key=null");
        }
        return ret;
    }

    /**
     * update data cache
     * @param key data cunstomer unique Key 数据需求者唯一标识
     * @param data cache data 缓存数据
     */
    public boolean put(String key, Object[] data) {
        boolean ret = false;
        if (key != null) {
            Entry entry = getEntry(key);

            // An existing entry is updated in place, without the write lock and without calling
            // mCache.put, so ret stays false in this branch. Only a new entry reports the store's
            // put result. Example with DefaultCache: put("k", a) returns true, then put("k", b)
            // returns false while still replacing the data.
            if (entry != null) {
                entry.isExpired = false;
                entry.data = data;
                IPCLog.i(TAG, "[%s][put] update cache", key);
            } else {
                entry = new Entry(data);
                try {
                    mCacheRWLock.writeLock().lock();
                    ret = mCache.put(key, entry);
                } finally {
                    mCacheRWLock.writeLock().unlock();
                }
                IPCLog.i(TAG, "[%s][put] put new cache", key);
            }
        } else {
            IPCLog.e(TAG, "[put] key=null");
        }
        return ret;
    }

    /**
     * mark data cache as expired
     * @param key data cunstomer unique Key 数据需求者唯一标识
     */
    public int invalidate(String key) {
        int ret = 0;
        if (key != null) {
            Entry entry = getEntry(key);

            if (entry != null) {
                // The data is kept; the flag only makes get report a miss until the next put for
                // this key clears it.
                entry.isExpired = true;
                ret = INVALIDATE_SUCCESS;
            } else {
                ret = INVALIDATE_MISS;
            }
        } else {
            IPCLog.e(TAG, "[invalidate] key=null");
        }

        return ret;
    }

    /**
     * clear all cached data
     */
    public void clear() {
        try {
            mCacheRWLock.writeLock().lock();
            mCache.clear();
            IPCLog.e(TAG, "[clear]");
        } finally {
            mCacheRWLock.writeLock().unlock();
        }
    }

    /**
     * Blocks until the key's lock is held and returns false only for a null key. Each successful
     * call must be matched by unlock on the same thread.
     */
    public boolean lock(String key) {
        boolean lockSuc = true;
        if (key != null) {
            ReentrantLock lock = mLocks.get(key);
            if (lock == null) {
                IPCLog.i(TAG, "[%s][lock] lock=null", key);
                // The second get inside the monitor means two threads racing on a new key end up
                // sharing one lock object instead of each creating their own.
                synchronized (this) {
                    lock = mLocks.get(key);
                    if (lock == null) {
                        IPCLog.i(TAG, "[%s][lock] synchronized lock=null", key);
                        lock = new ReentrantLock();
                        mLocks.put(key, lock);
                        IPCLog.i(TAG, "[%s][lock] put new lock", key);
                    }
                }
            }
            lock.lock();
        } else {
            lockSuc = false;
            IPCLog.e(TAG, "[lock] key=null");
        }

        return lockSuc;
    }

    /**
     * Waits at most time milliseconds. Returns false for a null key, a non-positive time, a
     * timeout, or an interruption, which is logged and not rethrown.
     */
    public boolean tryLock(String key, long time) {
        if (key != null && time > 0) {
            ReentrantLock lock = mLocks.get(key);
            if (lock == null) {
                IPCLog.i(TAG, "[%s][tryLock] lock=null", key);
                synchronized (this) {
                    lock = mLocks.get(key);
                    if (lock == null) {
                        IPCLog.i(TAG, "[%s][tryLock] synchronized lock=null", key);
                        lock = new ReentrantLock();
                        mLocks.put(key, lock);
                        IPCLog.i(TAG, "[%s][tryLock] put new lock", key);
                    }
                }
            }
            try {
                return lock.tryLock(time, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                IPCLog.e(TAG, "[tryLock] Catch Exception: %s", e.toString());
            }
        } else {
            IPCLog.e(TAG, "[tryLock] key=null(%s) or time<0(%d)", key, time);
        }
        return false;
    }

    /**
     * Returns false without throwing when no lock was ever created for the key.
     */
    public boolean unlock(String key) {
        boolean unlockSuc = false;
        if (key != null) {
            ReentrantLock lock = mLocks.get(key);
            if (lock != null) {
                lock.unlock();
                unlockSuc = true;
            } else {
                IPCLog.e(TAG, "[%s][unlock] lock=null", key);
            }
        } else {
            IPCLog.e(TAG, "[unlock] key=null");
        }
        return unlockSuc;
    }

    /**
     * The read lock keeps this lookup from overlapping a new-entry insert or clear on the store.
     */
    private Entry getEntry(String key) {
        try {
            mCacheRWLock.readLock().lock();
            return mCache.get(key);
        } finally {
            mCacheRWLock.readLock().unlock();
        }
    }

    //主动激活缓存,表示队列中有操作,缓存的数据允许回调
    public void active(String key) {
        // The first call for a key creates its state. Every call re-arms it: active is set and
        // notified is cleared, so the next notifyCacheChange reaches the socket again. The state
        // update runs outside the map monitor, under CacheState's own lock.
        CacheState cacheState;
        synchronized (mCacheStateMap) {
            cacheState = mCacheStateMap.get(key);

            if (cacheState == null) {
                cacheState = new CacheState(key);
                mCacheStateMap.put(key, cacheState);
                IPCLog.i(TAG, "[%s][active] put state=%s", key, cacheState.toString());
            }
        }

        cacheState.active();
    }

    /**
     * notify remote data change
     * @param socket remote socket
     * @param key register Key
     */
    public void notifyCacheChange(IPCSocket socket, String key) {
        CacheState cacheState;
        synchronized (mCacheStateMap) {
            cacheState = mCacheStateMap.get(key);
        }
        // Keys that were never activated are skipped, so no remote invalidation is sent for them.
        if (cacheState != null) {
            IPCLog.i(TAG, "[%s][notifyCacheChange] state=%s", key, cacheState.toString());
            boolean lockSuc = false;
            try {
                // Holding the key's lock makes notification exclusive with other holders of the
                // same lock. lock fails only for a null key; the flow then continues unlocked, and
                // finally skips unlock.
                lockSuc = lock(key);
                if (!lockSuc) {
                    IPCLog.e(TAG, "[%s][notifyCacheChange] Lock fail", key);
                }

                if (cacheState.isActive()) {
                    // notifyIfNot returns the old flag and sets it to true, so only the first
                    // change after active reaches the socket. Later changes are dropped until
                    // active or resetNotify clears the flag.
                    if (!cacheState.notifyIfNot()) {//检查是否已经已经通知过,如果还没则通知刷新缓存
                        int ret = socket.invalidateCache(key);

                        // A result of 0 or LOCK_FAIL clears the notified flag so the next change
                        // retries. MISS means the remote has no entry, so the state is frozen and
                        // changes are ignored until active runs again. SUCCESS leaves notified
                        // set.
                        if (ret == 0 || ret == INVALIDATE_LOCK_FAIL) {
                            IPCLog.e(TAG, "[%s][notifyCacheChange] Invalidate Fail, ret=%d.", key, ret);
                            cacheState.resetNotify();//失败则重置,下次继续可以通知
                        } else if (ret == INVALIDATE_MISS) {
                            IPCLog.e(TAG, "[%s][notifyCacheChange] Invalidate Miss.", key);
                            cacheState.freeze();
                        }

                        IPCLog.i(TAG, "[%s][notifyCacheChange] notify ret=%d,state=%s", key, ret, cacheState.toString());
                    }
                }
            } finally {
                if (lockSuc) {
                    unlock(key);
                }
            }
        } else {
            IPCLog.i(TAG, "[%s][notifyCacheChange] state=null", key);
        }
    }

    /**
     * Both fields are changed in place by put and invalidate outside the read-write lock.
     */
    class Entry {
        public Object[] data;
        boolean isExpired = false;

        Entry(Object[] data) {
            this.data = data;
        }
    }

    /**
     * 内存默认cache类
     */
    private class DefaultCache implements ICache {
        /**
         * A plain HashMap; its get, put and clear run under IPCCache's read-write lock.
         */
        private HashMap<String, Entry> mCacheMap = new HashMap<>();

        DefaultCache() {
        }

        @Override
        public Entry get(String key) {
            return mCacheMap.get(key);
        }

        @Override
        public boolean put(String key, Entry entry) {
            mCacheMap.put(key, entry);
            return true;
        }

        @Override
        public boolean clear() {
            mCacheMap.clear();
            return true;
        }
    }

    /**
     * 缓存状态
     */
    private class CacheState {
        /**
         * Guards mActive only; mNotified is atomic by itself.
         */
        final Object ACTIVE_LOCK = new Object();
        private final String mKey;
        private boolean mActive;//是否有请求待处理,do we have waited requests
        private AtomicBoolean mNotified;//工作线程是否已接收过通知,does work thread have received notification

        CacheState(String key) {
            mKey = key;
            mActive = false;
            mNotified = new AtomicBoolean(false);
        }

        boolean isActive() {
            synchronized (ACTIVE_LOCK) {
                return mActive;
            }
        }

        void active() {
            synchronized (ACTIVE_LOCK) {
                mActive = true;
                // Clearing notified together with setting active lets each activation allow one
                // more notification.
                mNotified.set(false);
            }
        }

        void freeze() {
            synchronized (ACTIVE_LOCK) {
                mActive = false;
            }
        }

        void resetNotify() {
            mNotified.set(false);
        }

        boolean notifyIfNot() {
            return mNotified.getAndSet(true);
        }

        @Override
        public String toString() {
            return "CacheState[key=" + mKey + ",active=" + mActive + ",notified=" + mNotified.get() + "]";
        }
    }
}
