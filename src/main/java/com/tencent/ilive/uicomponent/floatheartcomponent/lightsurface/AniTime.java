/*
 * Keeps an animation's playback clock in milliseconds since start, read from
 * System.currentTimeMillis and converted to and from frames at designFPS. start records the start
 * time, update computes mCurrentTime, and pause and resume shift the start time by the paused
 * span. playTo sets a stop point in frames, and the key-time listener fires once when it is
 * reached, in forward or backward play. currentTime returns the value from the last update, so
 * update must run each frame.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

/**
 * 动画时间管理器 <br>
 * 管理动画时间，当前时间，向后，向前。跳转到某点。
 */
public class AniTime {
    public static final String TAG = "lightsurface:AniTime";
    /**
     * 向前
     */
    public static final int DIRECT_FORWARD = 1;
    /**
     * 向后
     */
    public static final int DIRECT_BACKWARD = 2;
    /**
     * 向所有方向
     */
    public static final int DIRECT_ALL = 3;//所有方向
    /**
     * 永远
     */
    public static final int TIME_FOREVER = -1;//永远

    /**
     * 灵动引擎的设计fps,目前指定30帧
     */
    public static int designFPS = 30;

    protected volatile long mPauseStart = 0;//暂停时间点
    protected volatile long mPauseTime = 0;//暂停时间差
    protected volatile long mStartTime = 0;//注册换位图的时间
    protected volatile long mCurrentTime = 0;//当前位置
    protected volatile long mBackTime = 0;//反向起始时间
    protected volatile long mPointTime = 0;//跳转时间点
    protected volatile long mBackDistance = 0;//向回播放时，后退的距离

    protected volatile boolean isPause = false;//是否暂停 优先于启动
    protected volatile int mDirect = DIRECT_FORWARD;//向前

    /**
     * @param frames
     * @return 灵动引擎配置帧率对应的毫秒
     */
    public static long fpsToTime(long frames) {//计算灵动设计帧频时，对应的时间毫秒
        // Example: 15 frames give 1000 * 15 / 30 = 500 ms. Integer division truncates, so 1 frame
        // gives 33 ms.
        return 1000 * frames / designFPS;
    }

    /**
     * @param milliSec
     * @return 毫秒对应的帧数
     */
    public static int timeToFPS(long milliSec) {//计算时间对应的灵动设计帧频
        // Example: 500 ms gives 15 frames, and 40 ms gives 1.
        return (int) ((milliSec * designFPS) / 1000);
    }

    /**
     * 更新时间
     */
    public void update() {
        if (!isPause) {// 暂停无效
            // Every direction other than backward, DIRECT_ALL included, runs forward.
            if (mDirect != DIRECT_BACKWARD) {//非向后走，后走只走一次
                mCurrentTime = System.currentTimeMillis() - mStartTime;
                // The listener fires once, on the first update that reaches or passes mPointTime.
                if (mPointTime != TIME_FOREVER && mCurrentTime >= mPointTime) {//指定点停
                    if (mOnKeyTimeListener != null) {
                        // Reports the stop point converted back to frames and rounded, so 500 ms
                        // reports 15.
                        mOnKeyTimeListener.onKeyTime((int) Math.round(mPointTime * designFPS / 1000.0));
                    }
                    mPointTime = TIME_FOREVER;
                }

            } else {//向后走
                // setDirect stored 2T at the reversal time T, so the time is 2T - start - now. At
                // now = T it equals the elapsed time then, and it falls by one ms for each ms that
                // passes.
                long timeSpace = mBackTime - mStartTime;
                mCurrentTime = timeSpace - System.currentTimeMillis();//现在还花了多久
                if (mPointTime != TIME_FOREVER && mCurrentTime <= mPointTime) {//后退后需要播放的当前时间为mPointTime
                    // Example: reversing at 1000 ms elapsed with a point of 600 gives an
                    // mBackDistance of 400, reached 400 ms later. Forward time would then read
                    // 1400, so moving start 800 later makes it 600 and forward play continues from
                    // the point.
                    mStartTime = mStartTime + 2 * mBackDistance;//开始时间后推
                    mCurrentTime = mPointTime;//后退到此时间
                    setDirect(AniTime.DIRECT_FORWARD);//恢复直走
                    if (mOnKeyTimeListener != null) {
                        mOnKeyTimeListener.onKeyTime((int) Math.round(mPointTime * designFPS / 1000.0));
                    }
                    mPointTime = TIME_FOREVER;
                }
            }
        }
    }

    /**
     * 当前运行时间
     *
     * @return
     */
    public long currentTime() {
        // counter only cycles from 0 to 120 in debug and never changes the returned value.
        if (AniEngine.isDebug) {
            counter++;
            if (counter > 120) {
                counter = 0;
            }

        }
        return mCurrentTime;
    }

    /**
     * 播到指定点停
     *
     * @param timepoint 指定时间点（单位帧，30fps）
     */
    public void playTo(int timepoint, int dir, OnKeyTimeListener listener) {//指定点停
        // timepoint is in frames, or TIME_FOREVER for no stop.
        mOnKeyTimeListener = listener;
        if (TIME_FOREVER == timepoint) {//永不停止
            mPointTime = TIME_FOREVER;
        } else {
            mPointTime = fpsToTime(timepoint);
        }
        setDirect(dir);
        if (dir == DIRECT_BACKWARD) {
            // Uses mCurrentTime from the last update. Example: at 1000 ms with a point of 600 ms,
            // the distance is 400.
            mBackDistance = mCurrentTime - mPointTime;
        }
    }

    /**
     * 启动
     */
    public void start() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * 恢复
     */
    public void resume() {
        // Example: paused at 5000 and resumed at 5300 moves start 300 later, so elapsed time
        // leaves out the pause. Must follow pause, or mPauseStart of 0 adds the whole clock value.
        mPauseTime = System.currentTimeMillis() - mPauseStart;//使时间差输入
        mStartTime += mPauseTime;//从对齐开始时推
        isPause = false;
    }

    /**
     * 暂停
     */
    public void pause() {
        // A repeated pause keeps the first pause start.
        if (!isPause) {
            isPause = true;
            mPauseStart = System.currentTimeMillis();//记录起点
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 5, "pause  mPauseTime:" + mPauseTime);
            }
        }
    }

    /**
     * @return 方向 1：向前 2：向后 3：任意 目前，只有向后与非向后
     */
    public int direct() {
        return mDirect;
    }

    /**
     * 目前，只有向后与非向后，即只有{AniTime.DIRECT_BACKWARD} 和 非{AniTime.DIRECT_BACKWARD}
     * 1：向前 2：向后 3：任意
     *
     * @param dir
     */
    public void setDirect(int dir) {
        mDirect = dir;
        if (mDirect != DIRECT_BACKWARD) {
            mBackTime = 0;
        } else {
            // Stores twice the current clock so update can compute the mirrored time with one
            // subtraction.
            mBackTime = System.currentTimeMillis() * 2;
        }
    }

    private OnKeyTimeListener mOnKeyTimeListener = null;
    private int counter = 0;

    /**
     * 哪个点的监听器
     *
     */
    public interface OnKeyTimeListener {
        void onKeyTime(int timePoint);
    }
}
