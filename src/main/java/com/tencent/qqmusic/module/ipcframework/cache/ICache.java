package com.tencent.qqmusic.module.ipcframework.cache;

/**
 * cache 缓存实现接口...
 */
public interface ICache {
    /**
     * 获取缓存
     * @param key 唯一标识
     * @return 缓存信息
     */
    IPCCache.Entry get(String key);

    /**
     * 设置缓存
     * @param key 唯一标识
     * @param entry 缓存信息
     * @return 操作结果
     */
    boolean put(String key, IPCCache.Entry entry);

    /**
     * 清除缓存
     * @return 操作结果
     */
    boolean clear();
}
