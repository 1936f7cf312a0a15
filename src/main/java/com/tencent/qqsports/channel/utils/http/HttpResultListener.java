/*
 * Callback receiving either a result object or an error code with a message.
 */
package com.tencent.qqsports.channel.utils.http;

/**
 * 网络请求回调接口
 */
public interface HttpResultListener {

    public void onDataComplete(Object resultInfo);

    public void onDataError(int code, String msg);
}
