/*
 * Pairs a task with its caller's listener in the request map.
 */
package com.tencent.qqsports.tvproj.projection.sdk.http;

public class PostProtocolRequestStruct {
    public IPostProtocolListener mIPostProtocolListener;
    public PostNetWorkTask mPostWorkTask;
}
