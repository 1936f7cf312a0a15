/*
 * Turns incoming frame timestamps into a playback clock that starts at zero on the first frame
 * after creation or reset() and stops advancing while paused.
 */
package com.tencent.ilive.effect.light.render.light;

public class TimeStampCalculator {

    //开始的时间戳
    private long mStartTimeStamp = -1;

    //累计暂停时间
    private long mPauseTime = 0;

    private boolean mPause = false;

    //上一次的时间戳
    private long mLastTimeStamp = 0;
    //当前时间戳
    private long mCurTimeStamp = 0;


    public void play() {
        mPause = false;
    }

    public void pause() {
        mPause = true;
    }

    public void reset() {
        mStartTimeStamp = -1;
        mLastTimeStamp = 0;
        mCurTimeStamp = 0;
        mPauseTime = 0;
        mPause = false;
    }

    public long getTimeStamp(long timeStamp) {
        if (mStartTimeStamp == -1){
            mStartTimeStamp = timeStamp;
            mLastTimeStamp = timeStamp;
        }

        if (!mPause){
            mCurTimeStamp = timeStamp - mStartTimeStamp - mPauseTime;
            mLastTimeStamp = timeStamp;
            return mCurTimeStamp;
        } else {
            // Each paused frame adds its gap since the last frame to the pause total: starting at
            // 1000 and pausing after the frame at 1100, frames at 1200 and 1300 add 200, so the
            // frame at 1400 after play() yields 200.
            mPauseTime += timeStamp - mLastTimeStamp;
            mLastTimeStamp = timeStamp;
        }

        return mCurTimeStamp;
    }
}
