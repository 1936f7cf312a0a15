/*
 * Pools reusable objects in separate androidx SynchronizedPools, one per key, each holding at most
 * mMaxSize objects. Callers acquire by key and release objects back under the same key, and
 * whichever of the two first sees a key creates its pool. onDestroy drains and drops every pool
 * and marks the cache destroyed; after that, acquire returns null and release returns false.
 */
package com.tencent.qqsports.common.util;

import androidx.core.util.Pools;

import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 多级对象复用，不同的对象型号缓存不同类型的对象
 */

public class ObjectReuseCacheWithType {
    private static final String TAG = "ObjectReuseCacheWithType";
    private static final int MAX_SIZE = 10;

    private HashMap<Object, Pools.SynchronizedPool> mPoolMap = new HashMap<>();
    private int mMaxSize = MAX_SIZE;
    private boolean mDestroyed = false;

    public ObjectReuseCacheWithType(int maxSize) {
        // Zero or negative sizes fall back to 10.
        mMaxSize = maxSize <= 0 ? MAX_SIZE : maxSize;
    }


    /**
     * 从缓存中取对象，类型为key
     * @param key 存储对象池的key
     * @param <T> 对象的类型
     * @return 取出的对象
     */
    public synchronized <T> Object acquire(Object key) {
        Object rt = null;
        if (key != null && !mDestroyed) {
            Pools.SynchronizedPool p = mPoolMap.get(key);
            if (p == null) {
                // The first acquire for a key only creates the empty pool and returns null, so the
                // caller has to build a new object.
                p = new Pools.SynchronizedPool<T>(mMaxSize);
                mPoolMap.put(key, p);
            } else {
                rt = p.acquire();
            }
        }
        return rt;
    }

    /**
     * 回收对象，类型为key
     * @param key 存储对象池的key
     * @param element 回收的对象
     * @param <T> 对象的类型
     * @return 是否回收成功 true为成功
     */
    public synchronized <T> boolean release(Object key, Object element) {
        boolean rt = false;
        if (key != null && element != null && !mDestroyed) {
            Pools.SynchronizedPool p = mPoolMap.get(key);
            if (p == null) {
                p = new Pools.SynchronizedPool<T>(mMaxSize);
                mPoolMap.put(key, p);
            }
            try {
                // Pools.SimplePool.release returns false when the pool is full and throws
                // IllegalStateException when the element is already pooled; that exception is
                // caught here and reported as false.
                rt = p.release(element);
            } catch (Exception e) {
                Loger.d(TAG, "release object failed - " + e.toString());
            }
        }
        return rt;
    }

    /**
     * 销毁缓存，清空所有对象池
     */
    public synchronized void onDestroy() {
        mDestroyed = true;
        Iterator<Map.Entry<Object, Pools.SynchronizedPool>> it = mPoolMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Object, Pools.SynchronizedPool> entry = it.next();
            if (entry.getValue() instanceof Pools.SynchronizedPool) {
                destroyPool(entry.getValue());
            }
            it.remove();
        }
    }

    /**
     * 取出池子中的对象，最多取mMaxSize个
     */
    private void destroyPool(Pools.SynchronizedPool s) {
        if (s == null) {
            return;
        }
        int count = 0;
        // Acquires until the pool yields null, with the counter capping the loop at about mMaxSize
        // rounds.
        while (s.acquire() != null && count++ < mMaxSize) {
        }
    }
}
