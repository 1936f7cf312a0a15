package com.lanvenex.tencent.volley.utils;

import com.lanvenex.tencent.volley.Cache;

import java.util.Random;

/**
 * Cache测试工具类
 */
public class CacheTestUtils {
    /**
     * 简单创建一个Entry，ttl和softttl都为最大值
     */
    public static Cache.Entry createSimpleEntry(byte[] data) {
        return createEntry(data, false, false);
    }
    
    /**
     * 创建一个Entry
     */
    public static Cache.Entry createEntry(byte[] data, boolean ttlExpired, boolean softTtlExpired) {
        // Null data is replaced by a random array of 0 to 1023 bytes. etag and serverDate are random
        // on every call.
        Random random = new Random();
        Cache.Entry entry = new Cache.Entry();
        if (data != null) {
            entry.data = data;
        } else {
            byte[] defaultData = new byte[random.nextInt(1024)];
            entry.data = defaultData;
        }
        entry.etag = String.valueOf(random.nextLong());
        entry.serverDate = random.nextLong();
        // Each flag sets its field to 0 when true, else to Long.MAX_VALUE.
        entry.ttl = ttlExpired ? 0 : Long.MAX_VALUE;
        entry.softTtl = softTtlExpired ? 0 : Long.MAX_VALUE;
        return entry;
    }
}
