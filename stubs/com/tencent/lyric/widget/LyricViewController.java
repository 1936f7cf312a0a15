// Stand-in for the lyric library's controller (com.tencent.lyric.widget.LyricViewController): keeps a play clock
// and moves its LyricViewDetail to the line that the clock has reached, checking every 100 ms while playing.
package com.tencent.lyric.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.lyric.data.Lyric;

public class LyricViewController {
    private static final long TICK_MS = 100;
    private final LyricViewDetail mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Lyric mLyric;
    private boolean mEffectEnable = true;
    private boolean mPlaying;
    private long mStartPosition;
    private long mStartUptime;
    private int mShownLine = -2;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (mPlaying) {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public LyricViewController(LyricViewDetail view) {
        mView = view;
    }

    /** The first and last arguments are the word-timed and translated lyrics, which the view does not show. */
    public void setLyric(Lyric qrc, Lyric lrc, Lyric translation) {
        mLyric = lrc != null ? lrc : qrc;
        mShownLine = -2;
        refresh();
    }

    /** With effects off the first line stays, whatever the clock. */
    public void setEffectEnable(boolean enable) {
        mEffectEnable = enable;
    }

    public void start(int positionMs) {
        mStartPosition = positionMs;
        mStartUptime = SystemClock.uptimeMillis();
        mPlaying = true;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void stop() {
        mStartPosition = getCurrentTime();
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void seek(int positionMs) {
        mStartPosition = positionMs;
        mStartUptime = SystemClock.uptimeMillis();
        refresh();
    }

    public int getCurrentTime() {
        return (int) (mPlaying ? mStartPosition + SystemClock.uptimeMillis() - mStartUptime : mStartPosition);
    }

    private void refresh() {
        if (mLyric == null) {
            return;
        }
        int line = mEffectEnable ? mLyric.findLineNo(getCurrentTime()) : 0;
        if (line != mShownLine) {
            mShownLine = line;
            mView.showLine(mLyric, line);
        }
    }
}
