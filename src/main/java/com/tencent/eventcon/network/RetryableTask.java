package com.tencent.eventcon.network;

/**
 * 网络请求任务(实现了Runnable)的基类, 定义了分析服务器响应的接口
 */
public abstract class RetryableTask implements Runnable {

    /**
     * 分析服务器响应
     */
    public abstract boolean shouldRetry(String msg);
}
