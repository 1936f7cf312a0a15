package com.tencent.qqsports.tads.injector;

/**
 * 适配层接口
 */
public interface IAdManager {
    /** 移除请求标志tag */
    void removeReqTag(String tag);
}
