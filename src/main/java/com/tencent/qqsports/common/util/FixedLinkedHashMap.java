package com.tencent.qqsports.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A LinkedHashMap that holds at most maxSize entries: adding one more drops the eldest.
 */
public class FixedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;
    private final int mMaxSize;

    public FixedLinkedHashMap(int maxSize) {
        super(Math.max(4, maxSize * 4 / 3 + 1));
        mMaxSize = maxSize;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}
