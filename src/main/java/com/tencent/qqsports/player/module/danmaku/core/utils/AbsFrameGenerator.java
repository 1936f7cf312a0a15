/*
 * Base for frame sources: subclasses start, stop and clear their own tick source and call
 * notifyFrame on each tick, so the registered IFrameCallback receives the whole milliseconds
 * elapsed since the previous tick.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

/**
 * 动画播放基类
 */
public abstract class AbsFrameGenerator {

    private IFrameCallback mCallback;
    /**
     * Negative until the first tick, so the first reported interval is 0; integer division later
     * turns 16,700,000 ns into 16 ms.
     */
    private long mLastNotifyTime = -1;

    public abstract void start();

    public abstract void quit();

    public abstract boolean isQuited();

    public abstract boolean drawInCallback();

    public abstract void removeCallbacks();

    /**
     * 设置回调接口
     *
     * @param callback
     */
    public void setCallback(IFrameCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 通知回调接口 计算刷新一帧时间
     */
    protected void notifyFrame() {
        long now = System.nanoTime();
        long l = (mLastNotifyTime < 0 ? 0 : (now - mLastNotifyTime));
        mLastNotifyTime = now;
        if (mCallback != null) {
            mCallback.onFrameCallback(l / 1000000);
        }
    }
}
