/*
 * Generic form of the soft-reference cache. Values of any type are stored under caller keys and
 * may be reclaimed by the garbage collector. Their map entries are dropped when addResource or
 * clear drains the reference queue.
 */
package com.tencent.qt.framework.cache;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class ResourceCacheManager <K, V>{

    private Hashtable<K, ResourceSoftReference> hashRefs;

    // 垃圾Reference的队列（所引用的对象已经被回收，则将该引用存入队列中）
    private ReferenceQueue<V> referenceQueue;

    public ResourceCacheManager() {
        hashRefs = new Hashtable<K, ResourceSoftReference>();
        referenceQueue = new ReferenceQueue<V>();
    }

    /**
     * Returns null both for an unknown key and for an entry whose value was reclaimed but has not
     * yet been cleaned out.
     */
    public V getResource(K key) {
        V bitmap = null;
        
        if (hashRefs.containsKey(key)) {
            ResourceSoftReference reference = hashRefs.get(key);
            bitmap = reference.get();
        }
        return bitmap;
    }

    public void addResource(K key, V res) {
        clean();
        ResourceSoftReference bitmapRefernce = new ResourceSoftReference(res, referenceQueue, key);
        hashRefs.put(key, bitmapRefernce);
    }

    /**
     * Drops every entry, then requests a garbage collection and a finalization run.
     */
    public void clear() {
        clean();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }

    private class ResourceSoftReference extends SoftReference<V> {
        private K key;
        public ResourceSoftReference(V res,ReferenceQueue<? super V> q,K key) {
            super(res, q);
            this.key = key;
        }
    }

    private void clean() {
        ResourceSoftReference reference = null;
        while ((reference = (ResourceSoftReference)referenceQueue.poll()) != null) {
            hashRefs.remove(reference.key);
        }
    }

}
