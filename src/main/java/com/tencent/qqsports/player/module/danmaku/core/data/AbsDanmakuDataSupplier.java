/*
 * Base for sources that turn incoming data into danmaku through a shared DanmakuFactory and pass
 * each result to an OnSupply listener, either to show right away or to queue at the end.
 * Subclasses call notifyAddNow or notifyAddLast, which drop null items so the listener only
 * receives real danmaku.
 */
package com.tencent.qqsports.player.module.danmaku.core.data;

import com.tencent.qqsports.player.module.danmaku.core.DanmakuFactory;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;

/**
 * 弹幕数据提供者 抽象
 */
public abstract class AbsDanmakuDataSupplier {
    // 弹幕实体转换工厂，不同类型数据生成不同的弹幕
    protected final DanmakuFactory mDanmakuFactory;
    protected final OnSupply mOnSupplyListener;

    public AbsDanmakuDataSupplier(DanmakuFactory danmakuFactory, OnSupply onSupply) {
        mDanmakuFactory = danmakuFactory;
        mOnSupplyListener = onSupply;
    }

    protected final void notifyAddNow(AbsDanmaku d) {
        if (d != null) mOnSupplyListener.addNow(d);
    }

    protected final void notifyAddLast(AbsDanmaku d) {
        if (d != null) mOnSupplyListener.addLast(d);
    }

    /**
     * 数据提供回调
     */
    public interface OnSupply {
        void addNow(AbsDanmaku danmaku);

        void addLast(AbsDanmaku danmaku);
    }

}
