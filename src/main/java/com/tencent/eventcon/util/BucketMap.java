/*
 * Keeps at most ten string keys, each mapped to a millisecond timestamp, and evicts the key with
 * the smallest value whenever an insertion pushes the size above ten. oldest() finds that key by
 * scanning every entry.
 */
package com.tencent.eventcon.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 桶容器（最多有10个元素）
 */
public class BucketMap extends HashMap<String, Long> {

    private final int maxLength = 10;

    public void put(String key) {
        put(key, System.currentTimeMillis());
    }

    @Override
    public Long put(String key, Long value) {
        Long ret = super.put(key, value);
        // Eviction runs after the insert, so the map briefly holds eleven entries. Overwriting a
        // key that already exists never triggers it.
        if (this.size() > maxLength) {
            String oldKey = oldest();
            remove(oldKey);
        }
        return ret;
    }

    @Override
    public Long remove(Object key) {
        return super.remove(key);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * 获取最老的那个key
     * @return key值
     */
    public String oldest() {
        String oldestKey = null;
        long oldestValue = Long.MAX_VALUE;
        for (Map.Entry<String, Long> entry : this.entrySet()) {
            // With <=, the last entry iterated wins among equal timestamps. An empty map returns
            // null.
            if (entry.getValue() <= oldestValue) {
                oldestValue = entry.getValue();
                oldestKey = entry.getKey();
            }
        }
        return oldestKey;
    }

}
