/*
 * Recycles byte arrays by length. Each distinct length gets its own small pool, created on first
 * use in a shared map, and every lookup and insert into that map runs under a lock on the map.
 * acquire takes a pooled array or allocates a new one; release returns an array to the pool for
 * its length; trimPool drops every pool at once.
 */
package com.tencent.qqsports.common.bytepool;

import android.util.SparseArray;

import androidx.core.util.Pools;

/**
 * Description:
 * <p>使用 {@link Pools.SynchronizedPool}池化 不同大小的byte数组，所有线程安全。
 * </p>
 */
public class ByteArrayPools {

    public static final int KB = 1024;

    public static final int DOUBLE_KB = KB * 2;

    public static final int FORTH_KB = KB *4 ;

    public static final int EIGHT_KB = KB * 8;

    public static final int SIXTEEN_KB = KB * 16;

    public static final int MB = KB * KB;

    /**
     * Each per-length pool holds at most two arrays; releasing a third array of the same length
     * returns false, and that array is left for the garbage collector.
     */
    private static final int POOL_SIZE = 2;


    private static final SparseArray<Pools.SynchronizedPool<byte[]>> mPoolsArray
            = new SparseArray<>();

    /**
     * Any length is accepted here, unlike release. A reused array keeps whatever bytes it held
     * when it was released, so callers must not assume it is zeroed.
     */
    public static byte[] acquire(int size) {
        byte[] bytes = getSynchronizedPool(size).acquire();
        if (bytes == null) {
            bytes = new byte[size];
        }
        return bytes;
    }

    public static boolean release(byte[] array) {
        boolean isRelease = false;
        if (array != null) {
            int size = array.length;
            // Lengths other than the six size constants throw before reaching a pool; for example,
            // a 3000-byte array throws here.
            assertSize(size);
            isRelease = getSynchronizedPool(size).release(array);
        }
        return isRelease;
    }

    public static void trimPool() {
        synchronized (mPoolsArray) {
            // Clearing drops the pools together with the arrays they hold; later calls recreate
            // empty pools on demand.
            mPoolsArray.clear();
        }
    }

    private static Pools.SynchronizedPool<byte[]> getSynchronizedPool(int size) {
        Pools.SynchronizedPool<byte[]> pool;
        // Lookup and insert share one lock, so two threads asking for the same new length end up
        // with one pool instead of each creating its own.
        synchronized (mPoolsArray) {
            pool = mPoolsArray.get(size);
            if (pool == null) {
                pool = new Pools.SynchronizedPool<>(POOL_SIZE);
                mPoolsArray.put(size, pool);
            }
        }
        return pool;
    }

    private static void assertSize(int size) {
        if (size != KB && size != DOUBLE_KB && size != FORTH_KB && size != EIGHT_KB && size != SIXTEEN_KB && size != MB) {
            throw new RuntimeException("wrong byte array size: " + size + ", can only be 1024 or 4096 or 4096 or 8192 or 16384 or 1048576");
        }
    }
}
