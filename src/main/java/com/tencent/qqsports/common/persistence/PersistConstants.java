/*
 * Per-bucket capacity table: buckets without an entry get 20 slots, and initBucketSize only
 * affects buckets created afterwards, because MemoryPersistence reads the size when it creates a
 * bucket.
 */
package com.tencent.qqsports.common.persistence;

import java.util.HashMap;

public class PersistConstants {

    private static final int DEFAULT_BUCKET_SIZE = 20;
    private static final HashMap<String, Integer> sBucketSizeMap = new HashMap<>();

    static int getBucketSize(String bucketKey) {
        Integer bucketSize = sBucketSizeMap.get(bucketKey);
        return bucketSize == null ? DEFAULT_BUCKET_SIZE : bucketSize;
    }


    public static void initBucketSize(String bucketKey, int bucketSize) {
        sBucketSizeMap.put(bucketKey, bucketSize);
    }
}
