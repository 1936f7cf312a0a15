/*
 * Overrides the common SparseArray reads and writes so that each takes a lock on the array itself,
 * so a get, put, remove, size or keyAt from one thread never interleaves with another.
 */
package com.tencent.ilive.commonpages.room.basemodule;

import android.util.SparseArray;

/** A SparseArray that the heart message thread and the main thread may use at once. */
public class ConcurrentSparseArray<E> extends SparseArray<E> {
    @Override
    public synchronized E get(int key) {
        return super.get(key);
    }

    @Override
    public synchronized E get(int key, E valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }

    @Override
    public synchronized void put(int key, E value) {
        super.put(key, value);
    }

    @Override
    public synchronized void remove(int key) {
        super.remove(key);
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    /**
     * Reading size() and then keyAt() takes two separate locks, so a loop over keys must hold the
     * array's lock itself to keep indexes stable.
     */
    @Override
    public synchronized int keyAt(int index) {
        return super.keyAt(index);
    }
}
