package com.tencent.qqsports.player.module.danmaku.core;

import android.graphics.Point;

import com.tencent.qqsports.player.module.danmaku.core.data.AbsDanmakuDataSupplier;
import com.tencent.qqsports.player.module.danmaku.core.item.AbsDanmaku;

/**
 * 弹幕UI层回调接口
 */
public interface IDanmakuListener {

    /**
     * 回调当前视频的timeLineInMillis
     */
    long getCurrentTimeLineInMillis();

    /**
     * 获取数据源的回调
     * @param factory 弹幕数据源工厂
     * @param packager 弹幕数据打包器
     */
    void onCreateDataSupplier(DanmakuFactory factory, AbsDanmakuDataSupplier.OnSupply packager);

    /**
     * 当弹幕被点击时触发
     * @param danmaku 被点击的弹幕
     * @param clickedPoint 点击的位置
     */
    boolean onDanmakuClicked(AbsDanmaku danmaku, Point clickedPoint);
}
