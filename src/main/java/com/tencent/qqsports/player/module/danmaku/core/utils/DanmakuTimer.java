/*
 * Clock shared by the danmaku code: update sets the current milliseconds and add advances them. It
 * also holds the last step interval, the playing flag that gates movement in R2LDanmaku, the
 * strict-timeline flag, and an average frame time. The average starts from
 * SystemUtil.getRefreshRate() and is rewritten by R2LWindow.calculateAvg.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import com.tencent.qqsports.common.util.SystemUtil;

public class DanmakuTimer {

    private long mCurrMillisecond;   // 记录当前时间
    private long mLastInterval;
    private boolean strictTimeLine;  // 是否严格按照弹幕时间轴控制弹幕

    private boolean isPlaying = false;  // 弹幕是否正在播放，决定了是否更新弹幕位置

    /**
     * 搞一个平均帧率，用于动画poseFrame，优化展示效果
     */
    private float avgFrameTime = SystemUtil.getRefreshRate();

    public DanmakuTimer(boolean strictTimeLine) {
        this.strictTimeLine = strictTimeLine;
    }

    public void setAvgFrame(float frameAvg) {
        avgFrameTime = frameAvg;
    }

    public float getAvgFrameTime() {
        return avgFrameTime;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isStrictTimeLine() {
        return strictTimeLine;
    }

    /**
     * Returns the step since the previous time. Example: at 1000, update(1033) gives 33; a
     * backward seek gives a negative step, and the first call measures from 0.
     */
    public long update(long millisecond) {
        mLastInterval = millisecond - mCurrMillisecond;
        mCurrMillisecond =  millisecond;
        return mLastInterval;
    }

    /**
     * Advances relative to the current time, with the same interval bookkeeping as update.
     */
    public long add(long millisecond) {
        return update(mCurrMillisecond + millisecond);
    }

    public long currMillisecond() {
        return mCurrMillisecond;
    }

    public long lastInterval() {
        return mLastInterval;
    }
}
