/*
 * A map capped at mCapacity entries: after each put, removeEldestEntry drops the head entry once
 * size exceeds the cap. The two parameterised constructors force access order, so get moves an
 * entry to the tail and the least recently used entry is evicted first. One ReentrantLock guards
 * containsKey, get, put, size and clear, and getAll returns a list snapshot of the entries taken
 * under that lock.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * LRU LinkedHashMap，线程安全
 */
public class LRULinkedHashMap<K,V> extends LinkedHashMap<K,V> {
    /**
     * LRUCache的最大容量
     */
    private static final int LRU_MAX_CAPACITY = 200;
    /**
     * The maximum entry count. At 200, the 201st distinct put evicts the eldest entry.
     */
    private int mCapacity;
    private final Lock mLock = new ReentrantLock();

    /**
     * 装载因子占比75%
     */
    private static final float DEFAULT_LOAD_FACTOR = 0.75f;
    /**
     * Collection重写的serialVersionUID
     */
    private static final long serialVersionUID = -7287011538577089043L;

    /**
     * 初始化LinkedHashMap，重写LinkedHashMap的removeEldestEntry来控制缓存满后的动作
     *
     * @param initialCapacity LinkedHashMap的可装入对象的容量
     * @param loadFactor 未使用，固定采用DEFAULT_LOAD_FACTOR
     * @param accessOrder 未使用，固定以访问Order为顺序
     */
    public LRULinkedHashMap(int initialCapacity,
                            float loadFactor,
                            boolean accessOrder) {
        // The loadFactor and accessOrder arguments are ignored here, and the cap is fixed at
        // LRU_MAX_CAPACITY.
        super(initialCapacity, DEFAULT_LOAD_FACTOR, true);
        mCapacity = LRU_MAX_CAPACITY;
    }
    public LRULinkedHashMap(int initialCapacity,
                            float loadFactor,
                            boolean accessOrder,
                            int capacity) {
        // This constructor honours loadFactor and the given cap but still forces access order.
        // With capacity 0, each put evicts the entry it just added, so the map stays empty.
        super(initialCapacity, loadFactor, true);
        mCapacity = capacity;
    }
    /**
     * This keeps LinkedHashMap's default insertion order, so get does not refresh an entry and
     * eviction removes the oldest insertion.
     */
    public LRULinkedHashMap(){
        mCapacity = LRU_MAX_CAPACITY;
    }
    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // size() is the locked override. put calls it while already holding the lock, which works
        // because a ReentrantLock lets the same thread lock again.
        return size() > mCapacity;
    }

    @Override
    public boolean containsKey(Object key) {
        try {
            mLock.lock();
            return super.containsKey(key);
        }finally {
            mLock.unlock();
        }

    }

    @Override
    public V get(Object key) {
        try {
            mLock.lock();
            // In access-order mode get relinks the entry to the tail, so it changes the structure
            // and needs the lock just as put does.
            return super.get(key);
        }finally {
            mLock.unlock();
        }

    }

    @Override
    public V put(K key, V value) {
        try {
            mLock.lock();
            return  super.put(key, value);
        }finally {
            mLock.unlock();
        }

    }

    @Override
    public int size() {
        try {
            mLock.lock();
            return super.size();
        }finally {
            mLock.unlock();
        }

    }

    @Override
    public void clear() {
        try {
            mLock.lock();
            super.clear();
        }finally {
            mLock.unlock();
        }

    }

    public Collection<Map.Entry<K, V>> getAll() {
        try {
            mLock.lock();
            // Callers can iterate the copied list without holding the lock. The list holds the
            // map's own entry objects.
            return new ArrayList<Map.Entry<K, V>>(super.entrySet());
        }finally {
            mLock.unlock();
        }

    }

}
