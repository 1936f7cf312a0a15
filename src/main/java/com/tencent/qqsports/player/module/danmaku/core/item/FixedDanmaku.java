/*
 * Places a comment that does not move. Layout either pins it at a given point or centers it in its
 * track, and its rectangle, edges and zero speeds all come from the stored x and y plus the
 * measured paint size. Time only decides, through isTimeOut, whether it is laid out or hidden.
 */
package com.tencent.qqsports.player.module.danmaku.core.item;

import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.pojo.Duration;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;

public class FixedDanmaku extends AbsDanmaku {

    /**
     * Reused result buffer for getRectAtTime: callers get the same array on each call, so a later
     * call overwrites the values an earlier caller holds.
     */
    protected float[] rect = null;

    public FixedDanmaku(final Config config, final Duration duration, final DanmakuTimer timer) {
        super(config, duration, timer);
    }

    @Override
    protected void onLayout(float left, float top) {
        // A timed-out item keeps its old position and visibility here, unlike onReLayout, which
        // hides it.
        if (!(isTimeOut())) {
            x = left;
            y = top;
            setVisibility(true);
        }
    }

    @Override
    public void onReLayout() {
        if (!isTimeOut()) {
            if (mTrackLayoutParam != null) {
                // Centers the item horizontally in its track: a track width of 1000 and a paint
                // width of 200 give x = 400.
                x = ((mTrackLayoutParam.width - getPaintWidth()) / 2.0f);
                y = mTrackLayoutParam.top;
            }
            setVisibility(true);
        } else {
            setVisibility(false);
        }
    }

    @Override
    public float[] getRectAtTime(final long currTime) {
        if (!isMeasured()) {
            return null;
        }
        if (rect == null) {
            rect = new float[4];
        }
        rect[0] = x;
        rect[1] = y;
        rect[2] = rect[0] + mPaintWidth;
        rect[3] = rect[1] + mPaintHeight;
        return rect;
    }

    @Override
    public float getLeft() {
        return x;
    }

    @Override
    public float getTop() {
        return y;
    }

    @Override
    public float getRight() {
        return x + mPaintWidth;
    }

    @Override
    public float getBottom() {
        return y + mPaintHeight;
    }

    @Override
    public float[] getCollisionRectAtTime(final long currTime) {
        return new float[0];
    }

    @Override
    public float getSpeedX() {
        return 0.0f;
    }

    @Override
    public float getSpeedY() {
        return 0.0f;
    }
}
