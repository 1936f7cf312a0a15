/*
 * Callback receiving the result object once an asynchronous read finishes.
 */
package com.tencent.qqsports.common.manager;

public interface IAsyncReadListener {
    /**
     * 读取完成的回调
     */
    void onAsyncReadDone(Object object);
}
