package com.tencent.qqsports.httpengine.datamodel;

/**
 * The tag is the request's load mode. Cached data arrives tagged LOAD_PAGE_TYPE_CACHE.
 */
public interface IDataListener {
    /**
     * 按tag标志数据完成标志
     * @param dataModel
     * @param tag
     */
    void onDataComplete(BaseDataModel<?> dataModel, int tag);

    /**
     * 按tag标志数据错误标志
     * @param dataModel
     * @param errorCode
     * @param errorMsg
     * @param tag
     */
    void onDataError(BaseDataModel<?> dataModel, int errorCode, String errorMsg, int tag);
}
