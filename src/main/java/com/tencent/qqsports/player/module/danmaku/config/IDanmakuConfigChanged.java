/*
 * Callback that passes the updated global danmaku display config together with a flag showing
 * which setting changed.
 */
package com.tencent.qqsports.player.module.danmaku.config;

import com.tencent.qqsports.player.module.danmaku.DanmakuGlobalShowConfig;

/**
 * 弹幕配置调整的回调
 */

public interface IDanmakuConfigChanged {

    void onDanmakuConfigChanged(DanmakuGlobalShowConfig showConfig, int changedFlag);

}
