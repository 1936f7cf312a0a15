/*
 * Holds one object weakly, with every access synchronized on the holder. set replaces the
 * reference. clearIfMatches drops it only for the same instance or a collected one. get returns
 * null when the holder is empty or the object was collected.
 */
package com.lanvenex.aiagent.base.utils;

import java.lang.ref.WeakReference;

/**
 * 持有对象的弱引用
 */
public class WeakRefHolder<T> {

    private volatile WeakReference<T> ref;

    public void set(T obj) {
        synchronized (this) {
            if (ref != null) {
                ref.clear();
                ref = null;
            }
            ref = new WeakReference<T>(obj);
        }
    }

    public void clearIfMatches(Object obj) {
        // 仅当持有的对象就是 obj 或已被回收时才清除
        synchronized (this) {
            if (ref != null) {
                T t = ref.get();
                if (t == obj || t == null) {
                    ref.clear();
                    ref = null;
                }
            }
        }
    }

    public T get() {
        synchronized (this) {
            return ref != null ? ref.get() : null;
        }
    }
}
