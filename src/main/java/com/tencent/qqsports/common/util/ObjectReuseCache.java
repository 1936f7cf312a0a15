/*
 * Keeps up to a fixed number of spare objects for reuse, held through soft references so the
 * garbage collector may reclaim them under memory pressure. recycledObj stores an object and
 * obtainCachedObj hands back the most recently stored one that is still alive; all three public
 * methods synchronize on the cache.
 */
package com.tencent.qqsports.common.util;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 对象复用缓存
 */

public class ObjectReuseCache<T> {
    private static final int DEFAULT_CAPACITY_SIZE = 5;

    private List<SoftReference<T>> mCachedObj;
    private int mCapacity = DEFAULT_CAPACITY_SIZE;

    public ObjectReuseCache(int capacity) {
		// A capacity of zero or less falls back to 5.
		if (capacity > 0) {
			mCapacity = capacity;
		}
        mCachedObj = new ArrayList<>(mCapacity);
    }

    public synchronized boolean recycledObj(T object) {
        boolean result = false;
        // Null objects, and objects offered when the list is full, are rejected with false.
        if (mCachedObj != null && object != null && mCachedObj.size() < mCapacity) {
            mCachedObj.add(new SoftReference<>(object));
            result = true;
        }
        return result;
    }

    public synchronized T obtainCachedObj() {
        T cachedObj = null;
        if (mCachedObj != null) {
            SoftReference<T> wr;
            int size = mCachedObj.size();
            while (size > 0) {
                // Pops from the end, so entries whose referent was collected are dropped along the
                // way; an empty or fully cleared cache returns null.
                wr = mCachedObj.remove(--size);
                if (wr != null) {
                    cachedObj = wr.get();
                    if (cachedObj != null) {
                        break;
                    }
                }
            }
        }
        return cachedObj;
    }

    public synchronized int cachedSize() {
        return CollectionUtils.sizeOf(mCachedObj);
    }
}
