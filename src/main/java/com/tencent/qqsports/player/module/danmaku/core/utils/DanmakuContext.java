/*
 * Holds the shared config, timer and recycler in final fields so one object can be handed around
 * the danmaku code.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import com.tencent.qqsports.player.module.danmaku.core.config.Config;

/**
 * 定义弹幕内容的类
 */
public class DanmakuContext {

    public final Config mConfig;

    public final DanmakuTimer mTimer;

    public final DanmakuRecycler mRecycler;


    public DanmakuContext(Config config, DanmakuTimer timer, DanmakuRecycler recycler) {
        mConfig = config;
        mTimer = timer;
        mRecycler = recycler;
    }
}
