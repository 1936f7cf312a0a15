/*
 * Moves a comment from the right edge of the window to just past its left edge, taking its
 * position from elapsed time rather than adding up per-frame steps. onMeasure sets the start at
 * the window width, and onLayout and onReLayout recompute x from the timer. The rect queries use
 * getAccurateLeft for any requested time, and reset clears the derived values so the item can be
 * reused.
 */
package com.tencent.qqsports.player.module.danmaku.core.item;

import com.tencent.qqsports.player.module.danmaku.core.config.Config;
import com.tencent.qqsports.player.module.danmaku.core.pojo.Duration;
import com.tencent.qqsports.player.module.danmaku.core.utils.DanmakuTimer;

/**
 * From Right to Left
 */
public class R2LDanmaku extends AbsDanmaku {

    private static final String TAG = "R2LDanmaku";
    protected float mDistance;

    protected float[] rect = null;

    /**
     * Last position computed from the timer; getMakeUp compares it with x to pick the sign of the
     * small correction.
     */
    private float xByTime;

    private static final float MAKE_UP_PIXEL = 0.3f;

    public R2LDanmaku(final Config config, final Duration duration, final DanmakuTimer timer) {
        super(config, duration, timer);
    }

    @Override
    public float getSpeedX() {
        return (getWindowWidth() + mPaintWidth) / getDuration();
    }

    @Override
    public void onMeasure() {
        final float windowWidth = getWindowWidth();
        mDistance = mPaintWidth + windowWidth;
        x = windowWidth;
    }

    @Override
    public void onLayout(final float left, final float top) {
        if (mTimer != null) {
            if (!isTimeOut()) {
                // Because the position comes from the clock, a late layout still puts the item
                // where it belongs at this moment.
                x = getAccurateLeft(mTimer.currMillisecond());
                xByTime = x;
                // Visibility is set again only when the item is hidden or its track top has
                // changed.
                if (!isShown() || y != top) {
                    y = top;
                    setVisibility(true);
                }
                return;
            } else {
                setVisibility(false);
            }
        }
        // Reached when there is no timer or the item has timed out; either way x goes back to the
        // starting edge.
        x = getWindowWidth();
    }

    @Override
    public void onReLayout() {
        // While the timer is paused the position is left as it is, so the item stays still on
        // screen.
        if (mTimer.isPlaying()) {
            xByTime = getAccurateLeft(mTimer.currMillisecond());
            x = xByTime;
        }

    }

    private float getMakeUp() {
        return xByTime > x ? MAKE_UP_PIXEL : -MAKE_UP_PIXEL;
    }

    /**
     * Travel is linear over window width plus paint width. With a window of 1000, a paint width of
     * 200 and a duration of 5000, 2500 ms after mTime gives 1000 - 0.5 * 1200 = 400. At 0 ms left
     * is 1000, and at 5000 ms it is -200, fully off screen.
     */
    private float getAccurateLeft(final long currTime) {
        final float dd = getWindowWidth() + mPaintWidth;
        final float dt = (currTime - mTime) / (float) mConfig.getDuration();
        final float dl = dt * dd;
        return getWindowWidth() - dl;
    }

    @Override
    public float[] getCollisionRectAtTime(final long currTime) {
        if (!isMeasured()) {
            return null;
        }
        final float left = getAccurateLeft(currTime);
        if (rect == null) {
            rect = new float[4];
        }
        // The rectangle is widened by the collision margins. It shares the rect array with
        // getRectAtTime, so each call overwrites the other's result.
        rect[0] = left - mCollisionLeft;
        rect[1] = y;
        rect[2] = left + mPaintWidth + mCollisionRight;
        rect[3] = y + mPaintHeight;
        return rect;
    }

    @Override
    public float[] getRectAtTime(final long currTime) {
        if (!isMeasured()) {
            return null;
        }
        final float left = getAccurateLeft(currTime);
        if (rect == null) {
            rect = new float[4];
        }
        rect[0] = left;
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
    public float getSpeedY() {
        return 0;
    }

    @Override
    public void reset() {
        super.reset();
        mDistance = 0;
        xByTime = 0;
        // Restores the allowed delay to 3000 ms after the base reset.
        mAllowDelayTime = 3 * 1000;
        rect = null;
    }
}
