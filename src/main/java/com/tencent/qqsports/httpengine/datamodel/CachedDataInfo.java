/*
 * Serializable wrapper that BaseDataModel stores through CacheManager: the data plus the time of
 * the last plain refresh, which is compared with the cache time to decide whether a stored copy is
 * still usable.
 */
package com.tencent.qqsports.httpengine.datamodel;

import java.io.Serializable;

/**
 * 与 BaseDataModel类匹配，与缓存层交互的包装类
 */
class CachedDataInfo<T> implements Serializable{
    private static final long serialVersionUID = -2395156090028332661L;

    private T mDataInfo;
    private long timeStamp;

    public CachedDataInfo() {

    }

    public static <T> CachedDataInfo<T> newInstance() {
        return new CachedDataInfo<>();
    }

    public T getDataInfo() {
        return mDataInfo;
    }

    public void setDataInfo(T dataInfo) {
        mDataInfo = dataInfo;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
