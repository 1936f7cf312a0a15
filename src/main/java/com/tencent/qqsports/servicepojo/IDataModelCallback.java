package com.tencent.qqsports.servicepojo;

/**
 * 数据模型响应回调
 */

public interface IDataModelCallback {
    /**
     * 数据请求成功，data回调个modelCenter，reqParams对应ModelController里modelCallback指定的类
     *
     * @param data      成功响应的静态数据
     * @param reqParams 成功响应的该次请求参数
     * @param requestId 请求Id
     */
    void onDataComplete(Object data, Object reqParams, int requestId);

    /**
     * 数据请求失败
     *
     * @param reqParams 失败请求参数
     * @param errorCode 返回码
     * @param msg       提示信息
     * @param requestId 请求ID
     */
    void onDataError(Object reqParams, int errorCode, String msg, int requestId);
}
