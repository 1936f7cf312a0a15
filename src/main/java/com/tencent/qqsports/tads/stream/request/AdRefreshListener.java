/*
 * Callback interface that receives the ad loader once its ads have been fetched.
 */
package com.tencent.qqsports.tads.stream.request;

import com.tencent.qqsports.tads.common.manager.AbstractAdLoader;

public interface AdRefreshListener<T extends AbstractAdLoader> {
    /**
     * 获取广告后回调
     */
    void onAdResponse(T adLoader);

}
