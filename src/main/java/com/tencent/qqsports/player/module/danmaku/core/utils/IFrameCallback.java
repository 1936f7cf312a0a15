/*
 * Receives each frame tick with the milliseconds since the previous one.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

/**
 * 帧回调
 */
public interface IFrameCallback {

    void onFrameCallback(long frameIntervalMillis);
}
