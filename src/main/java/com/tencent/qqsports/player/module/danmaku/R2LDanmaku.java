/*
 * A danmaku that scrolls right to left, with its position derived from time. At mTime its left
 * edge is at the window's right edge, and it travels windowWidth plus paintWidth over the
 * configured duration. onLayout snaps x to that time-based position. onReLayout then steps x each
 * frame by speed times the average frame time and nudges it 0.3 px toward the time-based value.
 * Both rectangle methods write into one shared array.
 */
package com.tencent.qqsports.player.module.danmaku;

public class R2LDanmaku extends AbsDanmaku {

    private static final String TAG = "R2LDanmaku";

    private static final float MAKE_UP_PIXEL = 0.3f;  // 每帧重新布局时的像素补偿
    private static final float MAX_FIX_RATIO = 0.1f;
    protected float mDistance;

    private float xByTime;

    protected float x = 0;
    protected float y = -1;

    protected float[] rect = null;

    R2LDanmaku(Config config, Duration duration, DanmakuTimer danmakuTimer) {
        super(config, duration, danmakuTimer);
    }

    @Override
    public long getRemainTime(float fromLeft) {
        // Time for the right edge to pass x = 0, starting with the left edge at fromLeft.
        return (long) ((fromLeft + mPaintWidth) / this.getSpeedX());
    }

    @Override
    public float getSpeedX() {
        if (!isMeasured()) {
            onMeasure();
        }
        // Measures first if needed, because the speed depends on paint width. Example: window
        // 1000, width 200, duration 8000 gives 0.15 per time unit.
        return (getWindowWidth() + mPaintWidth) / getDuration();
    }

    @Override
    public long getFadeInRemainTime() {
        // fromLeft plus paint width equals the window width, so this is the time to travel one
        // window width.
        return getRemainTime(getWindowWidth() - mPaintWidth);
    }    
    
    @Override
    public long getFadeOutRemainTime() {
        return getRemainTime(0);
    }

    @Override
    public boolean inRange(float xOfPoint, float yOfPoint,float distanceOfError, long invokeTime) {
        float rect[] = getRectAtTime(invokeTime);
        return rect != null && rect[0] <= xOfPoint 
                && xOfPoint <= rect[2] + distanceOfError 
                && rect[1] <= yOfPoint 
                && yOfPoint <= rect[3];
    }

    @Override
    public void onMeasure() {
        super.onMeasure();
        float width = getWindowWidth();
        // Total path length, with the start position at the window's right edge.
        mDistance = width + mPaintWidth;
        x = width;
    }

    @Override
    public void onLayout(DanmakuDrawer danmakuDrawer, float xByTime, float yByTime) {
        if (mTimer != null) {
            if (!isTimeOut()) {
                x = getAccurateLeft(mTimer.currMillisecond());
                this.xByTime = xByTime;
                if (!isShown() || this.y != yByTime) {
                    this.y = yByTime;
                    setVisibility(true);
                }
                return;
            }
            setVisibility(false);
        }
        x = getWindowWidth();
    }

    @Override
    public void onReLayout() {
        // Position advances only while the timer is playing.
        if (mTimer.isPlaying()) {
            xByTime = getAccurateLeft(mTimer.currMillisecond());
            float avgFrameTo = mTimer.getAvgFrameTime();
            float speedX = getSpeedX();
            // Pixels moved per frame. Example: speed 0.15 and a 16.7 frame gives about 2.5 px.
            float fix = speedX * avgFrameTo;
            x -= fix;
            if (!mTimer.isStrictTimeLine()) {
                x += getMakeUp();
            } else {
                x += getMakeUp();
            }
        }
    }

    private float getMakeUp() {
        // Steers the frame-stepped x 0.3 px per frame toward the time-derived position, so drift
        // is corrected gradually instead of jumping.
        return xByTime > x ? MAKE_UP_PIXEL : -MAKE_UP_PIXEL;
    }

    /**
     * Example: window 1000, width 200, duration 8000, 2000 after mTime gives 0.25 of a 1200 path,
     * so 300 moved and a left edge of 700.
     */
    private float getAccurateLeft(long currTime) {
        float distance = mPaintWidth + getWindowWidth();
        float dTime = (currTime - mTime) / (float)mConfig.getDuration();
        float left = dTime * distance;
        return getWindowWidth() - left;
    }

    @Override
    public float[] getCollisionRectAtTime(long currTime) {
        if (!isMeasured()) {
            return null;
        }
        float left = getAccurateLeft(currTime);

        if (rect == null) {
            rect = new float[4];
        }
        rect[0] = left - mCollisionLeft;
        rect[1] = y;
        rect[2] = left + mPaintWidth + mCollisionRight;
        rect[3] = y + mPaintHeight;
        return rect;
    }

    @Override
    public float[] getRectAtTime(long currTime) {
        if (!isMeasured()) {
            return null;
        }
        float left = getAccurateLeft(currTime);

        if (rect == null) {
            rect = new float[4];
        }
        rect[0] = left;
        rect[1] = y;
        rect[2] = left + mPaintWidth;
        rect[3] = y + mPaintHeight;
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

}
