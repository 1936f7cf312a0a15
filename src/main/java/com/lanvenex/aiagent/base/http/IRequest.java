/*
 * Contract for a request builder: each setter returns an IRequest<T>, so calls can chain, and
 * results go to an IResponse callback.
 */
package com.lanvenex.aiagent.base.http;

public interface IRequest<T> {

    IRequest<T> setTimeout(int timeoutMillis);

    IRequest<T> setResponseCallback(IResponse<T> callback);

    IRequest<T> addParam(String key, String value);

    /**
     * 设置是否要做缓存
     * @param shouldCache 是否缓存
     * @return 请求对象
     */
    IRequest<T> setShouldCache(boolean shouldCache);

}
