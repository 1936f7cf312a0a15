package com.tencent.qqsports.player.module.danmaku.core.utils;

import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;

/**
 * 弹幕回收接口
 */
public interface DanmakuRecycler {

    /**
     * 添加过期弹幕，有可能被重用
     *
     * @param outDanmakuList
     */
    void recycleDanmaku(AbsDanmaku outDanmakuList);

    /**
     * 添加回堆的弹幕（在屏幕内的弹幕）
     *
     * @param danmakuList
     */
    void addBackToReDraw(AbsDanmaku danmakuList, boolean isFirst);

    /**
     * 执行回收逻辑
     */
    void doRecycle();

}
