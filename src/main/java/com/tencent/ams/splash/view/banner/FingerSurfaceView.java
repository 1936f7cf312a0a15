/*
 * Draws a finger animation on a transparent surface that sits above the window, running the
 * drawing loop on a thread pool from WorkThreadManager. Drawing begins only when the surface
 * exists and start has been called, and these can happen in either order. Both surfaceCreated and
 * start call realStartDrawThread, which checks both flags. One FingerAnimRunnable is created
 * lazily and reused. Each frame it locks the holder's canvas, clears it and hands it to
 * FingerAnimatorHelper. Hiding the view or destroying the surface stops the runnable, and release
 * also drops its helper and releases the surface.
 */
package com.tencent.ams.splash.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.anim.SurfaceViewAnimRunnable;
import com.tencent.ams.splash.utility.TadUtil;

public class FingerSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "FingerSurfaceView";

    public static final int DEFAULT_WIDTH = 90;

    private SurfaceHolder mHolder = null;
    private FingerAnimRunnable mFingerAnim = null;
    /**
     * Set while a surface exists: true from surfaceCreated, false again after surfaceDestroyed;
     * one of the two conditions realStartDrawThread needs.
     */
    private boolean isCreated = false;
    /**
     * Set by the first start and never cleared, so a surface created again later restarts drawing
     * without another start call.
     */
    private boolean isStarted = false;
    private long mDelay = 0L;

    public FingerSurfaceView(Context context) {
        super(context);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Keeping the surface above the window, with the transparent background and translucent
        // format below, lets content under the view show through wherever the finger is not drawn.
        setZOrderOnTop(true);
        setBackgroundColor(Color.TRANSPARENT);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);

        // Both sides use DEFAULT_WIDTH (90) passed through TadUtil.getRelativeSize, so the view is
        // square.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(TadUtil.getRelativeSize(DEFAULT_WIDTH),
                TadUtil.getRelativeSize(DEFAULT_WIDTH));
        setLayoutParams(lp);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceCreated");
        // Guards against a second surfaceCreated without surfaceDestroyed submitting the runnable
        // twice.
        if (!isCreated) {
            isCreated = true;
            realStartDrawThread();
        }
    }

    private void realStartDrawThread() {
        if (!isCreated || !isStarted) {
            return;
        }
        SLog.d(TAG, "realStartDrawThread");
        if (mFingerAnim == null) {
            mFingerAnim = new FingerAnimRunnable(mHolder, mDelay);
        }
        // Each call submits the same runnable instance again rather than a new one, so only its
        // own state separates one run from the next.
        WorkThreadManager.getInstance().getImmediateThreadPool().execute(mFingerAnim);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SLog.d(TAG, "surfaceChanged");
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceDestroyed");
        // The runnable is stopped before the flag is cleared, so the drawing thread halts before
        // the surface it locks is gone.
        stop();
        isCreated = false;
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        SLog.d(TAG, "onVisibilityChanged, changedView: " + changedView + ", visibility: "
                + visibility);
        super.onVisibilityChanged(changedView, visibility);
        // Only the hidden case is handled here; becoming visible again does not restart the
        // animation.
        if (visibility != VISIBLE) {
            if (mFingerAnim != null && mFingerAnim.isRunning) {
                mFingerAnim.stop();
            }
        }
    }

    public void start(long delay) {
        SLog.d(TAG, "start");
        // start acts once; later calls, even with a different delay, are ignored.
        if (isStarted) {
            return;
        }

        isStarted = true;
        mDelay = delay;
        if (mFingerAnim != null) {
            mFingerAnim.mDelay = mDelay;
        }
        realStartDrawThread();
    }

    public void stop() {
        SLog.d(TAG, "stop");
        if (mFingerAnim != null) {
            mFingerAnim.stop();
        }
    }

    public void release() {
        SLog.d(TAG, "release");
        if (mFingerAnim != null) {
            mFingerAnim.release();
        }
        if (mHolder != null && mHolder.getSurface() != null) {
            // Surface.release is only called on API 14 and above; any exception it throws is
            // logged rather than propagated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    mHolder.getSurface().release();
                } catch (Exception e) {
                    SLog.e(TAG, "release holder surface error.", e);
                }
            }
        }
    }

    /**
     * Provides the per-frame draw, the canRun check and stop handling for the superclass's run
     * loop, drawing through the SurfaceHolder it was given.
     */
    public static class FingerAnimRunnable extends SurfaceViewAnimRunnable {

        private static final String TAG = "FingerAnimRunnable";

        private SurfaceHolder mHolder = null;
        private FingerAnimatorHelper mHelper = null;
        private long mDelay = 0;

        /**
         * True only while run is executing on the worker thread; onVisibilityChanged reads it to
         * decide whether to stop.
         */
        private boolean isRunning = false;

        public FingerAnimRunnable(SurfaceHolder holder, long delay) {
            super();
            mHolder = holder;
            mDelay = delay;
            init();
        }

        private void init() {
            if (mHelper == null) {
                // The helper keeps the delay captured at construction, so changing mDelay
                // afterwards does not reach an existing helper.
                mHelper = new FingerAnimatorHelper(mDelay, 16);
            }
        }

        public void stop() {
            SLog.d(TAG, "animator stop");
            super.stop();
            if (mHelper != null) {
                mHelper.stop();
            }
        }

        public void run() {
            SLog.d(TAG, "draw thread start");
            isRunning = true;
            super.run();
            // Runs after the superclass loop returns, so the last frame is wiped and no finger
            // stays on the transparent surface.
            clear();
            isRunning = false;
            SLog.d(TAG, "draw thread finish");
        }

        private void clear() {
            if (mHolder != null) {
                Canvas canvas = null;
                try {
                    canvas = TadUtil.lockCanvas(mHolder);
                    TadUtil.clearCanvas(canvas);
                } catch (Exception e) {
                    SLog.e(TAG, "clear error.", e);
                } finally {
                    SLog.d(TAG, "canvas: " + canvas);
                    // A canvas is unlocked only if one was actually locked. Unlock failures are
                    // caught so the finally block cannot throw.
                    if (canvas != null && mHolder != null) {
                        try {
                            mHolder.unlockCanvasAndPost(canvas);
                        } catch (Throwable e) {
                            SLog.e(TAG, "clear unlockCanvasAndPost error.", e);
                        }
                    }
                }
            }
        }

        // step动画的次数
        protected void calcuteSteps() {
        }

        // 绘制某一个step里面的某一帧图片
        protected boolean draw(int frameCount) {
            SLog.d(TAG, "draw, frameCount: " + frameCount);
            Canvas canvas = null;
            try {
                canvas = TadUtil.lockCanvas(mHolder);
                if (canvas != null) {
                    // Each frame starts from a cleared canvas because the surface is translucent
                    // and would otherwise keep the previous frame's pixels.
                    TadUtil.clearCanvas(canvas);
                    // After release sets mHelper to null, a later draw rebuilds the helper here
                    // instead of failing.
                    if (mHelper == null) {
                        init();
                    }
                    mHelper.draw(canvas, frameCount);
                }
            } catch (Throwable e) {
                SLog.e(TAG, "FingerAnimRunnable draw error.", e);
            } finally {
                if (canvas != null && mHolder != null) {
                    try {
                        mHolder.unlockCanvasAndPost(canvas);
                    } catch (Throwable e) {
                        SLog.e(TAG, "draw unlockCanvasAndPost error.", e);
                    }
                }
            }
            // Returns false on every path, whether or not the frame was drawn.
            return false;
        }

        // 是否能运行
        protected boolean canRun() {
            // The animation may run only while a helper exists and its finger bitmap is present
            // and not recycled; after release this is false.
            Bitmap fingerBitmap = mHelper == null ? null : mHelper.getFingerBitmap();
            return fingerBitmap != null && !fingerBitmap.isRecycled();
        }

        public void release() {
            // The helper is stopped before the reference is dropped.
            stop();
            mHelper = null;
        }
    }
}
