package com.tencent.qqsports.tads.injector;

import android.content.Context;

import com.tencent.qqsports.tads.common.data.AdOrder;

/**
 * 适配层接口
 */
public interface IAdClickUtil {
    /**
     * 流量广告跳转
     */
    void startStreamAdJump(Context context, AdOrder order);

    /**
     * 激励悬浮广告 - 跳转落地页
     */
    void startRewardedAdJump(Context context, String loc, AdOrder order);
}
