/*
 * Keeps a process-wide pool of recent counts, flags and strings keyed by CategoryTypeId, plus a
 * listener map, so a change made on one screen reaches listeners on others. Each write goes
 * through syncCachedData. It compares the caller's value with the pooled one, stores the value and
 * notifies only when exeCacheData or isDataNeedForceUpdate rule it a change, and returns the value
 * the caller should show. Lookups fill a recycled key, use it and release it within one call. Only
 * clones of that key are kept in the cache and the map.
 */
package com.tencent.qqsports.common.sync;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.logger.Loger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据同步管理类
 *
 */
public class DataSyncManager {
    private static final String TAG = "DataSyncManager";
    /**
     * Entry limit for the LruCache; with the default sizeOf each entry counts as one, so adding a
     * 201st key evicts the least recently used.
     */
    private static final int ASYNC_MAX_SIZE = 200; // 同步数据池的大小
    private final LruCache<CategoryTypeId, Object> mDataCache = new LruCache<>(ASYNC_MAX_SIZE);
    /**
     * Soft references keep a registration from holding a listener alive; cleared entries are
     * pruned whenever a list is walked.
     */
    private final Map<CategoryTypeId, List<SoftReference<ISyncDataChangeListener>>> mListenerMap = new HashMap<>();
    /**
     * Pool of temporary lookup keys, so each call need not allocate a new key.
     */
    private final ObjectReuseCache<CategoryTypeId> mKeyCache = new ObjectReuseCache<>(3);

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures a single instance.
     */
    private static final class InstanceHolder {
        private static final DataSyncManager instance = new DataSyncManager();
    }

    public static DataSyncManager getInstance() {
        return InstanceHolder.instance;
    }

    private DataSyncManager() {

    }

    /**
     * Listeners are keyed without a uin, so they hear per-user flag changes only through notify's
     * uin-free fallback.
     */
    void registerListener(final String cat, final String type, final String id, final ISyncDataChangeListener listener) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CategoryTypeId key = obtainCacheKey(cat, type, id);
        registerListener(key, listener);
        releaseCacheKey(key);
    }

    private void registerListener(final CategoryTypeId key, final ISyncDataChangeListener listener) {
        if (null == listener || null == key) {
            return;
        }
        List<SoftReference<ISyncDataChangeListener>> listenerList = mListenerMap.get(key);
        if (null == listenerList) {
            listenerList = new ArrayList<>();
            listenerList.add(new SoftReference<>(listener));
            // The lookup key is recycled once this call returns, so the map is given a clone.
            mListenerMap.put(key.clone(), listenerList);
        } else {
            boolean added = false;
            // Walks backward so that removing cleared references skips nothing. Finding the same
            // listener instance stops the walk and prevents a duplicate entry.
            for (int i = listenerList.size() - 1; i >= 0; i--) {
                SoftReference<ISyncDataChangeListener> listenerRef = listenerList.get(i);
                if (null == listenerRef) {
                    continue;
                }
                ISyncDataChangeListener tmpListener = listenerRef.get();
                if (null == tmpListener) {
                    listenerList.remove(i);
                    continue;
                }
                if (tmpListener == listener) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                listenerList.add(new SoftReference<>(listener));
            }
        }
    }

    void unregisterListener(final String cat, final String type, final String id, final
    ISyncDataChangeListener listener) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CategoryTypeId key = obtainCacheKey(cat, type, id);
        unregisterListener(key, listener);
        releaseCacheKey(key);
    }

    private void unregisterListener(final CategoryTypeId key, final ISyncDataChangeListener listener) {
        if (null == listener || null == key) {
            return;
        }
        List<SoftReference<ISyncDataChangeListener>> listenerList = mListenerMap.get(key);
        // A missing or empty list just has its key dropped.
        if (CollectionUtils.isEmpty(listenerList)) {
            mListenerMap.remove(key);
            Loger.d(TAG, "unregisterListener() -> remove empty prefix id 2");
        } else {
            for (int i = listenerList.size() - 1; i >= 0; i--) {
                SoftReference<ISyncDataChangeListener> listenerRef = listenerList.get(i);
                if (null == listenerRef) {
                    continue;
                }
                ISyncDataChangeListener tmpListener = listenerRef.get();
                // Removes the listener along with any cleared references; the key goes too if the
                // list ends up empty.
                if (listener == tmpListener || null == tmpListener) {
                    listenerList.remove(i);
                }
            }
            if (listenerList.size() < 1) {
                mListenerMap.remove(key);
                Loger.d(TAG, "unregisterListener() -> remove empty prefix id 1");
            }
        }
    }


    long syncCachedNumber(String cat, String type, String id, long currValue, boolean
            createIfNotExist) {
        return syncCachedNumber(cat, type, id, null, currValue, createIfNotExist);
    }

    long syncCachedNumber(String cat, String type, String id, String uin, long currValue, boolean
            createIfNotExist) {
        Object retValue = syncCachedData(cat, type, id, uin, currValue, false, createIfNotExist);
        return retValue instanceof Long ? (long) retValue : currValue;
    }

    String syncCachedStringNumber(String cat, String type, String id, String uin, String
            currValue, boolean createIfNotExist) {
        // A pooled string always wins here. Because force is off, no string is ever stored through
        // this call when the pool is empty.
        Object retValue = syncCachedData(cat, type, id, uin, currValue, false, createIfNotExist);
        return retValue instanceof String ? (String) retValue : currValue;
    }

    /**
     * Reading first, without creating, gives max(pooled, currValue). The changed value is then
     * written with create and force on. For example, pooled 5 and currValue 3 with increment stores and
     * returns 6.
     */
    long syncAndChangeCachedNumber(String cat, String type, String id, long currValue, boolean
            increment) {
        long retValue = syncCachedNumber(cat, type, id, null, currValue, false);
        if (increment) {
            retValue++;
        } else {
            retValue--;
        }
        // Create and force are both on, so a decrement below the pooled value still writes; e.g.
        // pooled 5 with decrement stores 4. A result of 0 or less is stored only if an entry
        // already exists.
        syncCachedData(cat, type, id, null, retValue, true, true);
        return retValue;
    }

    /**
     * Accepts a Long, Boolean or String; any other type fails isDataValidate and changes nothing.
     */
    void forceUpdateCacheValue(final String cat, String type, String id, String uin, Object value) {
        syncCachedData(cat, type, id, uin, value, true, true);
    }

    boolean syncCachedBoolean(String cat, String type, String id, String uin, boolean currValue,
                              boolean createIfNotExist) {
        // When not creating, null is passed so a read never writes; the flag pooled for this uin
        // wins, else currValue.
        Object retValue = syncCachedData(cat, type, id, uin, createIfNotExist ? currValue : null, false,
                createIfNotExist);
        return retValue instanceof Boolean ? (boolean) retValue : currValue;
    }


    private Object syncCachedData(String cat, String type, String id, String uin, Object currValue, boolean forceUpdate, boolean createIfNotExist) {
        CategoryTypeId key = obtainCacheKey(cat, type, id);
        // uin is set after obtainCacheKey resets the key, so per-user values sit under a different
        // key from counts stored without a uin.
        key.uin = uin;
        Object retVal = syncCachedData(key, currValue, forceUpdate, createIfNotExist);
        releaseCacheKey(key);
        return retVal;
    }

    private Object syncCachedData(CategoryTypeId key, Object currValue, boolean forceUpdate, boolean createIfNotExist) {
        Object retValue = currValue;
        boolean dataChanged = false;
        // Values of an unsupported type skip the pool and are returned as is.
        if (isDataValidate(key, currValue)) {
            Object poolValue = getSyncData(key);
            if (poolValue != null) {
                if (currValue != null) {
                    Pair<Boolean, Object> pair = exeCacheData(currValue, poolValue, forceUpdate);
                    dataChanged = pair.first;
                    retValue = pair.second;
                } else {
                    // A null current value means a pure read, which returns whatever is pooled.
                    retValue = poolValue;
                }
            } else {
                retValue = currValue;
                // With nothing pooled, a Boolean, a positive Long or a forced String is stored;
                // e.g. a count of 0 is returned but not pooled.
                dataChanged = isDataNeedForceUpdate(currValue, forceUpdate, createIfNotExist);
            }
            if (dataChanged) {
                // The store happens before the notify, so a listener that reads the pool from its
                // callback sees the new value. When dataChanged is true, retValue equals
                // currValue.
                putSyncData(key, currValue);
                notify(key, currValue);
            }
        }
        Loger.d(TAG, "-->syncCachedData(), key=" + key + ", currValue=" + currValue + ", createIfNotExist=" + createIfNotExist +
                ", resultValue=" + retValue + ", needNotify=" + dataChanged);
        return retValue;
    }

    private boolean isDataNeedForceUpdate(Object currValue, boolean forceUpdate, boolean createIfNotExist) {
        return (createIfNotExist || forceUpdate) && (currValue instanceof Boolean || (currValue instanceof Long && (long) currValue > 0) ||
                (currValue instanceof String && forceUpdate));
    }

    private boolean isDataValidate(CategoryTypeId key, Object currValue) {
        return key != null && (currValue == null || currValue instanceof Long || currValue instanceof Boolean
                || currValue instanceof String);
    }

    private Pair<Boolean, Object> exeCacheData(Object value, Object poolValue, boolean
            forceUpdate) {
        Object retValue = value;
        // 类型不一致时视为数据已变化
        boolean dataChanged = true;
        Class<?> cls = value.getClass();
        Class<?> poolValCls = poolValue.getClass();
        if (cls == poolValCls) {
            if (value instanceof Long) {
                long lValue = (long) value;
                long poolLValue = (long) poolValue;
                if (lValue == poolLValue) {
                    dataChanged = false;
                } else {
                    // A smaller Long replaces the pooled one only when forced; otherwise the
                    // pooled value is returned, e.g. 3 against a pooled 7 gives 7.
                    if (lValue > poolLValue || forceUpdate) {
                        dataChanged = true;
                    } else {
                        retValue = poolValue;
                        dataChanged = false;
                    }
                }
            } else if (value instanceof String) {
                // Without force, the pooled string is always returned, even if it differs.
                if (forceUpdate) {
                    dataChanged = true;
                } else {
                    retValue = poolValue;
                    dataChanged = false;
                }
            } else {
                Boolean boolPoolValue = (Boolean) poolValue;
                Boolean boolValue = (Boolean) value;
                // A flag counts as changed whenever it differs from the pool, so the latest write
                // wins in either direction.
                if (boolPoolValue.booleanValue() != boolValue.booleanValue() || forceUpdate) {
                    dataChanged = true;
                } else {
                    dataChanged = false;
                }
            }
        }
        return new Pair<>(dataChanged, retValue);
    }

    private void notify(CategoryTypeId key, Object value) {
        List<SoftReference<ISyncDataChangeListener>> listenerList = mListenerMap.get(key);
        // Falls back to the uin-free key, which is how listeners registered by id hear per-user
        // status changes. Only one list is notified, so listeners under the exact key hide the
        // uin-free ones.
        if (CollectionUtils.isEmpty(listenerList)) {
            listenerList = mListenerMap.get(key.getInstanceIgnoreUin());
        }
        if (listenerList != null) {
            // Walks backward so pruning cleared references is safe. Listeners run synchronously on
            // the caller's thread and receive the id, the type and the stored value.
            for (int i = listenerList.size() - 1; i >= 0; i--) {
                SoftReference<ISyncDataChangeListener> listenerRef = listenerList.get(i);
                if (null == listenerRef) {
                    continue;
                }
                ISyncDataChangeListener listener = listenerRef.get();
                if (null == listener) {
                    listenerList.remove(i);
                    continue;
                }
                listener.onSyncDataChanged(key.id, key.type, value);
            }
        }
    }

    private Object getSyncData(CategoryTypeId key) {
        return mDataCache.get(key);
    }

    private void putSyncData(CategoryTypeId key, Object value) {
        // A clone is stored because the key goes back to the reuse pool right after the call.
        mDataCache.put(key.clone(), value);
    }

    private CategoryTypeId obtainCacheKey(String cat, String type, String id) {
        CategoryTypeId key = mKeyCache.obtainCachedObj();
        if (null == key) {
            key = new CategoryTypeId();
        } else {
            // A reused key is reset so that no earlier uin or uin-free copy leaks into this
            // lookup.
            key.resetForReuse();
        }
        key.category = cat;
        key.type = type;
        key.id = id;
        return key;
    }

    private void releaseCacheKey(CategoryTypeId key) {
        mKeyCache.recycledObj(key);
    }


    private void checkErrorState(CategoryTypeId key, ISyncDataChangeListener listener, boolean tryRegisterListener) {
        if (listener != null) {
            // Registering allows one match, the listener just added, and unregistering allows
            // none; more matches make checkError throw.
            int errorCheckCount = tryRegisterListener ? 1 : 0;
            checkError(key, listener, tryRegisterListener, errorCheckCount);
        }
    }

    private void checkError(CategoryTypeId key, ISyncDataChangeListener listener, boolean tryRegisterListener, int errorCheckCount) {
        final List<Pair<CategoryTypeId, ISyncDataChangeListener>> dumpList = new ArrayList<>();
        for (Map.Entry<CategoryTypeId, List<SoftReference<ISyncDataChangeListener>>> entry : mListenerMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            boolean mayPatternMatched = false;
            CategoryTypeId obj = entry.getKey();
            List<SoftReference<ISyncDataChangeListener>> mListenerList = entry.getValue();
            // Uses equals, so only the exact key matches; map keys are unique, so at most one list
            // is scanned.
            if (mListenerList != null && key.equals(obj)) {
                mayPatternMatched = true;
            }
            if (!mayPatternMatched) {
                continue;
            }
            for (SoftReference<ISyncDataChangeListener> value : mListenerList) {
                if (value == null) {
                    continue;
                }
                ISyncDataChangeListener mListener = value.get();
                if (mListener == listener) {
                    dumpList.add(new Pair<>(obj, mListener));
                }
            }
        }
        // Counts every occurrence of the same listener instance under the key. Going over the
        // allowance throws an IllegalStateException that lists the matching pairs.
        if (dumpList.size() > errorCheckCount) {
            final String errorMessage = (tryRegisterListener ? "register listener" : " unregister listener") + " key : " + key +
                    " \n has same listener count : " + dumpList.size() + " \n pairs : " + dumpList;
            throw new IllegalStateException(errorMessage);
        }
    }
}
