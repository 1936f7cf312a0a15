/*
 * Keeps, for each key, a bounded pool of reusable objects. acquire borrows one, or returns null
 * when none is pooled. release returns one to its pool. onDestroy empties every pool and turns
 * later calls into no-ops. Each key's pool is created on its first acquire or release, with
 * capacity mMaxSize. All public methods lock the instance.
 */
package com.tencent.qqsports.codec.utils;

import androidx.core.util.Pools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 对象复用缓存池
 *
 */

public class ObjectReuseCacheWithType<K, V> {
    private static final int MAX_SIZE = 10;
    private static final String TAG = "ObjectReuseCacheWithType";
    /**
     * Keyed by the type argument; each value is an androidx SynchronizedPool.
     */
    private HashMap<Object, Pools.SynchronizedPool> mPoolMap = new HashMap<>();
    private int mMaxSize = MAX_SIZE;
    private boolean mDestroyed = false;

    public ObjectReuseCacheWithType(int maxSize) {
        // Zero or negative sizes fall back to 10.
        mMaxSize = maxSize > 0 ? maxSize : MAX_SIZE;
    }

    /**
     * 对象被从复用池借出，如果对应的key默认构造对象应该由外部进行
     * 使用过程不要 return 或者 throw, 打断外层关闭资源的逻辑, 防止对象无法回收
     * @param type 获取某一类别对象的缓存池对象, 不能为空
     * @return 返回值为空, 表示当前复用池没有类型为type的对象
     */
    public synchronized V acquire(K type) {
        Object entry = null;
        if (type != null && !mDestroyed) {
            Pools.SynchronizedPool pool = mPoolMap.get(type);
            // The first acquire for a type only creates its pool and returns null, so the caller
            // builds the object itself.
            if (pool == null) {
                pool = new Pools.SynchronizedPool(mMaxSize);
                mPoolMap.put(type, pool);
            } else {
                entry = pool.acquire();
            }
        }
        // Unchecked cast; a null entry means the caller must create a new object.
        return (V) entry;
    }

    /**
     * 使用完毕后释放给缓存池
     * @param type 不能为空
     * @param entry 不能为空
     * @return 表示是否release成功
     */
    public synchronized boolean release(K type, V entry) {
        boolean result = false;
        if (type != null && entry != null && !mDestroyed) {
            Pools.SynchronizedPool pool = mPoolMap.get(type);
            if (pool == null) {
                pool = new Pools.SynchronizedPool(mMaxSize);
                mPoolMap.put(type, pool);
            }

            try {
                // Returns false when the pool is already full. SynchronizedPool also throws when
                // the same instance is released twice; the catch swallows that, so result stays
                // false.
                result = pool.release(entry);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 销毁缓存池
     */
    public synchronized void onDestroy() {
        // Set first, so acquire and release do nothing from here on, even for new keys.
        this.mDestroyed = true;
        Iterator iterator = this.mPoolMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue() instanceof Pools.SynchronizedPool) {
                this.destroyPool((Pools.SynchronizedPool) entry.getValue());
            }

            iterator.remove();
        }
    }

    private void destroyPool(Pools.SynchronizedPool pool) {
        if (pool != null) {
            //destroy entity
            Object entry;
            int i = 0;
            // Objects drained here are dropped, not handed to anyone. The loop normally stops on
            // null, since a pool holds at most mMaxSize; the counter caps it at mMaxSize + 1
            // acquires.
            while ((entry = pool.acquire()) != null) {

                if (i >= mMaxSize) {
                    break;
                }
                i++;
            }
        }
    }
}
