/*
 * In-memory store: values live in a ConcurrentHashMap of buckets, each a LimitedLinkedHashMap
 * whose capacity comes from PersistConstants. All typed puts go through saveInternal and all typed
 * gets through getInternal, which returns a value only if it is an instance of the requested
 * class, so a getter falls back to its default on a miss or a type mismatch. Reads and writes on a
 * bucket are synchronized on that bucket object. The outer map is created lazily by ensureBuckets.
 */
package com.tencent.qqsports.common.persistence;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MemoryPersistence implements ISaveInterface {
    protected ConcurrentHashMap<String, Map<String, Serializable>> buckets; //key:bucketKey
    //container of memory cache

    @Override
    public void init() {
        ensureBuckets();
    }

    @Override
    public void onDestroy() {
        // Drops all buckets; the map object itself is kept, so later puts reuse it.
        buckets.clear();
    }

    @Override
    public void putBoolean(String bucketKey, String valueKey, boolean value) {
        saveInternal(bucketKey, valueKey, value);
    }

    @Override
    public boolean getBoolean(String bucketKey, String valueKey, boolean defaultValue) {
        // Example: after putInt("a", "k", 5), getBoolean("a", "k", true) returns true, because an
        // Integer is not a Boolean.
        Boolean result = getInternal(bucketKey, valueKey, Boolean.class);
        return result != null ? result : defaultValue;
    }

    @Override
    public void putString(String bucketKey, String valueKey, String value) {
        saveInternal(bucketKey, valueKey, value);
    }

    @Override
    public String getString(String bucketKey, String valueKey, String defaultValue) {
        String result = getInternal(bucketKey, valueKey, String.class);
        return result != null ? result : defaultValue;
    }

    @Override
    public void putInt(String bucketKey, String valueKey, int value) {
        saveInternal(bucketKey, valueKey, value);
    }

    @Override
    public int getInt(String bucketKey, String valueKey, int defaultValue) {
        Integer result = getInternal(bucketKey, valueKey, Integer.class);
        return result != null ? result : defaultValue;
    }

    @Override
    public void putSerializable(String bucketKey, String valueKey, Serializable value) {
        saveInternal(bucketKey, valueKey, value);
    }

    @Override
    public Serializable getSerializable(String bucketKey, String valueKey) {
        // Serializable.class matches any stored value, so this returns whatever is stored, or
        // null.
        return getInternal(bucketKey, valueKey, Serializable.class);
    }

    protected boolean saveInternal(String bucketKey, String valueKey, Serializable value) {
        Loger.d(getLogTag(), "saveInternal - bucketKey = " + bucketKey + ", valueKey = " + valueKey + ", value = " + value);
        boolean isSuccess = false;
        // Null or empty keys, or a null value, store nothing and return false, so putString with
        // null leaves any older value in place.
        if(!TextUtils.isEmpty(bucketKey) && !TextUtils.isEmpty(valueKey) && value != null) {
            ensureBuckets();
            Map<String, Serializable> bucket = buckets.get(bucketKey);
            if(bucket == null) {
                // Capacity is looked up per bucket key, 20 unless PersistConstants has an entry
                // for it.
                Map<String, Serializable> created = new LimitedLinkedHashMap<>(PersistConstants.getBucketSize(bucketKey));
                // If another thread registered a bucket first, its map is used and this new one is
                // discarded, so concurrent first writes share one bucket.
                Map<String, Serializable> existing = buckets.putIfAbsent(bucketKey, created);
                bucket = existing != null ? existing : created;
            }
            synchronized (bucket) {
                bucket.put(valueKey, value);
            }
            // Put back every time. The bucket is already registered by putIfAbsent, so this
            // replaces it with itself.
            buckets.put(bucketKey, bucket);
            isSuccess = true;
        }
        return isSuccess;
    }


    /**
     * Returns null for an empty key, a missing bucket, a missing value key or a value of another
     * type; the cast only runs after the isInstance check.
     */
    private <T> T getInternal(String bucketKey, String valueKey, Class<T> clazz) {
        Loger.d(getLogTag(), "getInternal - bucketKey = " + bucketKey + ", valueKey = " + valueKey + ", clazz = " + clazz);
        if(TextUtils.isEmpty(bucketKey) || TextUtils.isEmpty(valueKey)) {
            return null;
        }
        ensureBuckets();
        Map<String, Serializable> bucket = buckets.get(bucketKey);
        if(bucket != null) {
            Serializable value;
            synchronized (bucket) {
                value = bucket.get(valueKey);
            }
            if(clazz.isInstance(value)) {
                return (T) value;
            }
        }
        return null;
    }

    /**
     * Leaves an existing map untouched; FilePersistence also calls it as its fallback when the
     * file gives nothing usable.
     */
    void ensureBuckets() {
        if(buckets == null) {
            buckets = new ConcurrentHashMap<>(3);
        }
    }


    protected String getLogTag() {
        return "MemoryPersistence";
    }
}
