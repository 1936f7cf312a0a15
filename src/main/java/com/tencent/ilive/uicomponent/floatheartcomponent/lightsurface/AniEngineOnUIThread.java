/*
 * Draws through an AniView rather than a surface. A background MyThread calls mView.update about
 * every mTimePerFrame (30 ms) and posts an invalidate so the view redraws on the UI thread.
 * initView creates and adds the view and starts the thread, resume hands the paint to the view and
 * sets the ready flag, and startSprite and cancelSprite forward to the view. mRun and isPause are
 * volatile flags read by the thread. stopEngine clears mRun, interrupts and briefly joins the
 * thread, then clears the ready flag and the listener.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

/**
 * 动画引擎，运行在UI thread
 */
public class AniEngineOnUIThread implements IAniEngine {

    private FrameLayout mRootView;
    private volatile boolean mRun = true;
    private volatile boolean isPause = false;
    private volatile boolean isFromResume = false;
    private boolean mIsReady = false;
    private long mTimePerFrame = 30L;
    private MyThread myThread;
    AniView mView;
    public Paint mPaint;//画笔
    private static final String TAG = "lightsurface";
    public EngineListener engineListener = null;
    public static boolean isDebug = true;

    /**
     * Per-frame loop; it exits when mRun turns false or when its sleep is interrupted.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            if (engineListener != null) {
                engineListener.onEngineStart(AniEngineOnUIThread.this);
            }

            while (mRun) {
                // While paused, the thread blocks in wait and rechecks isPause after each wake-up.
                while (isPause) {
                    synchronized (this) {
                        try {
                            wait();
                        } catch (InterruptedException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // Taken before update, so the sleep below subtracts the time the frame's work
                // took.
                long startTime = SystemClock.uptimeMillis();
                if (mRun) {
                    try {
                        mView.update();
                    } catch (Exception exception) {
                        if (QLog.isColorLevel()) {
                            QLog.d(TAG, 5, "cache exception", exception);
                        }
                    } finally {
                        // postInvalidate is used because this runs off the UI thread, and only
                        // when the view reports it needs drawing.
                        if (mView.needDrawScreen()) {
                            mView.postInvalidate();
                        }
                    }
                }
                // Example: with 30 ms per frame and 12 ms of work, it sleeps 18 ms. A 35 ms frame
                // gives -5, so the next frame starts at once.
                long sleeptime = mTimePerFrame + startTime - SystemClock.uptimeMillis();
                if (sleeptime > 0 && mRun) {
                    try {
                        Thread.sleep(sleeptime);
                    } catch (InterruptedException e) {
                        // an interrupt ends the drawing loop
                        break;
                    }
                }
            }
            // Both listener calls run on the drawing thread, not the UI thread.
            if (engineListener != null) {
                engineListener.onEngineStop(AniEngineOnUIThread.this);
            }
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 5, "AniEngine run finished");
            }

        }
    }

    public AniEngineOnUIThread(FrameLayout frameLayout) {
        super();
        Log.i(TAG, "animate engine is running on ui thread");
        mRootView = frameLayout;
        // On a new object isPause is false, so init changes nothing here.
        init();

    }

    /**
     * 开始精灵动画
     *
     *
     * @return false，只有在引擎准备好后才能有效
     */
    @Override
    public boolean startSprite(Sprite sprite) {
        // Before resume, the sprite is not added and false is returned.
        if (!mIsReady) {
            return false;
        }
        mView.addSprite(sprite);
        return true;
    }

    /**
     * 取消精灵动画
     *
     * @param sprite
     */
    @Override
    public void cancelSprite(Sprite sprite) {
        mView.cancelSprite(sprite);
    }

    /**
     * 引擎是否已经暂停了
     *
     * @return true:已经暂停
     */
    public boolean isPausedEngine() {
        return isPause;
    }

    /**
     * 恢复运行引擎
     */
    public void init() {
        if (isPausedEngine()) {
            synchronized (this) {
                if (QLog.isColorLevel()) {
                    QLog.d(TAG, 5, "resumeEngine");
                }
                isPause = false;
                isFromResume = true;
                notifyAll();
            }
        }
    }

    /**
     * 初始化等待图
     */
    @Override
    public void initView() {
        initView(null);
    }

    /**
     * 添加view
     *
     * @param v
     */
    public void addAniView(AniView v) {
        mView = v;
    }

    /**
     * 设置画笔
     *
     *
     */
    @Override
    public void setPaint(Paint paint) {
        mPaint = paint;
    }

    @Override
    public void resume() {
        // Needs mView, set by initView or addAniView. The paint passed is whatever setPaint stored
        // before this call.
        mView.setPaint(mPaint);
        mIsReady = true;
    }

    /**
     * 设置画布背景颜色
     *
     * @param color
     */
    @Override
    public void setClearColor(int color) {
        mView.setClearColor(color);
    }

    /**
     * 初始化等待图
     *
     * @param params layout params for this view
     */
    @Override
    public void initView(FrameLayout.LayoutParams params) {
        // Each call creates and adds a fresh AniView and replaces mView.
        mView = new AniView(mRootView.getContext());
        if (params != null) {
            mRootView.addView(mView, params);
        } else {
            mRootView.addView(mView);
        }
        // A drawing thread is started while myThread is null or has ended. stopEngine clears it.
        mRun = true;
        //---------------------- 启动绘制线程
        if (null == myThread || !myThread.isAlive()) {
            myThread = new MyThread();
            myThread.start();
        }
    }

    /**
     * 移除所有控件
     */
    @Override
    public void removeViews() {
        // Clearing mRun lets the loop end after its current frame; the view is cleared before it
        // is detached.
        if (mView != null) {
            mView.clearAll();
            mRootView.removeView(mView);
            mRun = false;
        }
    }


    @Override
    public boolean isSpecialVersion() {
        return true;
    }


    /**
     * 引擎运行开始
     */
    @Override
    public void fireEngineStart() {

    }

    /**
     * 引擎运行结束
     */
    @Override
    public void fireEngineEnd() {

    }

    /**
     * 更新动画属性
     *
     * @param aniTime
     */
    @Override
    public void updateSpriteTasks(Sprite sprite, long aniTime) {

    }

    /**
     * 停止引擎
     */
    @Override
    public void stopEngine() {
        synchronized (this) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 5, "stopEngine");
            }
            mRun = false;
        }
        //---------------------- 停止绘制线程
        if (myThread != null) {
            try {
                myThread.interrupt();
                // interrupt breaks the loop's sleep, and join waits at most 150 ms. The reference
                // is dropped even if the thread has not finished, and it exits once it sees mRun
                // false.
                myThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            myThread = null;
        }
        mIsReady = false;
        // Cleared after the join, so a thread still running may find no listener to receive
        // onEngineStop.
        engineListener = null;
    }
}
