/*
 * Draws a list of animation layers onto a transparent SurfaceView kept on top of the window, using
 * a background render thread. Drawing starts only once the user has called startAnimation and the
 * surface exists; whichever happens second starts the thread, and surfaceCreated resets every
 * animator first. Each loop iteration locks the canvas, draws each layer whose start delay has
 * passed (or clears the canvas while paused), posts it, and then sleeps mPerFrameCost ms. Stopping
 * cancels every animator and clears the flags that end the loop, and the exiting thread clears the
 * canvas if asked. The copy-on-write layer list lets layers change while the thread iterates.
 */
package com.tencent.ams.fusion.widget.animatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.ams.fusion.widget.animatorview.animator.Animator;
import com.tencent.ams.fusion.widget.animatorview.layer.AnimatorLayer;
import com.tencent.ams.fusion.widget.animatorview.layer.GroupLayer;
import com.tencent.ams.fusion.widget.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnimatorView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "AnimatorView";

    /**
     * 默认一帧 16ms
     */
    public static final int FRAME_STEP = 16;

    /**
     * 辅助线程
     */
    private volatile Thread mRenderThread;

    /**
     * 线程锁
     */
    private final byte[] mRenderLock = new byte[0];

    /**
     * Loop flag, set true just before a new thread starts and set false by a stop or by a drawing
     * failure.
     */
    private volatile boolean mRunning;
    private volatile boolean mPaused = false;
    /**
     * Remembers a start requested before the surface existed so that surfaceCreated can honour it;
     * only a user stop clears it.
     */
    private volatile boolean mIsUserStarted = false;
    private volatile boolean mSurfaceCreated = false;
    /**
     * Read by the exiting render thread after its loop ends, not by stopAnimation itself.
     */
    private volatile boolean mClearCanvasWhenStop;

    /**
     * Used both as the sleep between frames and as the time step passed to each animator, so with
     * 16 every drawn frame advances animators by 16 ms whatever the real elapsed time.
     */
    private int mPerFrameCost; // 一帧的间隔时间ms

    /**
     * Iteration runs over a snapshot, so a layer added or removed mid-frame takes effect on the
     * next frame.
     */
    private List<AnimatorLayer> mLayerList = new CopyOnWriteArrayList<>();

    public AnimatorView(Context context) {
        this(context, FRAME_STEP);
    }

    public AnimatorView(Context context, int perFrameCost) {
        super(context);
        this.mPerFrameCost = perFrameCost;

        // 将SurfaceView置于顶层
        setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        // A transparent format plus CLEAR drawing lets whatever is beneath show through wherever
        // no layer draws.
        holder.setFormat(PixelFormat.TRANSPARENT);
        // 监听surface的变化
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceCreated");

        mSurfaceCreated = true;
        if (mIsUserStarted) {
            // surfaceDestroyed stops without a user stop, which keeps mIsUserStarted true; a
            // re-created surface therefore lands here and restarts every animator from its reset
            // state.
            resetAnimation();
            startAnimation();
            Logger.d(TAG, "surfaceCreated - startAnimation");
        } else {
            Logger.w(TAG, "surfaceCreated - user not started");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.d(TAG, "surfaceDestroyed");

        mSurfaceCreated = false;
        // Clears the canvas but keeps the user's start request, so the animation restarts when the
        // surface comes back.
        stopAnimation(true, false);
    }

    /**
     * 重置
     */
    private void resetAnimation() {
        for (AnimatorLayer layer : mLayerList) {
            if (layer == null) {
                continue;
            }
            Animator animator = layer.getAnimator();
            if (animator != null) {
                animator.reset();
            }
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        mIsUserStarted = true;
        if (mSurfaceCreated) {
            startRenderThread();
            Logger.d(TAG, "startAnimation: " + mRenderThread);
        } else {
            Logger.w(TAG, "startAnimation - surface not created");
        }
    }

    /**
     * 开启线程
     */
    private void startRenderThread() {
        Logger.d(TAG, "startRender, render thread: " + mRenderThread);

        // A live thread is reused. After stopAnimation has nulled the field, a new thread starts
        // even if the old one is still sleeping; the old one then exits because it no longer
        // matches mRenderThread.
        if (mRenderThread == null || !mRenderThread.isAlive()) {
            mRenderThread = new RenderThread();
            mRunning = true;
            mRenderThread.start();
        }
    }

    /**
     * 暂停动画
     */
    public void pauseAnimation() {
        Logger.d(TAG, "pauseAnimation");
        mPaused = true;
    }

    /**
     * 继续动画
     */
    public void resumeAnimation() {
        Logger.d(TAG, "pauseAnimation");
        mPaused = false;
    }

    /**
     * 停止动画，清空Canvas
     */
    public void stopAnimation() {
        stopAnimation(true, true);
    }

    /**
     * 停止动画，可选是否清空Canvas
     */
    public void stopAnimation(boolean clearCanvas, boolean userStop) {
        Logger.d(TAG, "stopAnimation clearCanvas: " + clearCanvas);

        for (AnimatorLayer layer : mLayerList) {
            if (layer == null) {
                continue;
            }
            Animator animator = layer.getAnimator();
            if (animator != null) {
                animator.cancelAnimation();
            }
        }

        mClearCanvasWhenStop = clearCanvas;
        // The render thread notices this at its next loop check, up to one sleep later; this
        // method does not wait for it.
        mRunning = false;
        if (userStop) {
            mIsUserStarted = false;
        }
        // When no thread exists the method returns early and mPaused is left as it was.
        if (mRenderThread == null) {
            Logger.w(TAG, "render thread has been stopped.");
            return;
        }
        mRenderThread = null;
        // Clearing the pause ensures the next start draws frames instead of blank ones.
        mPaused = false;
    }

    public void addLayer(AnimatorLayer layer) {
        if (layer != null) {
            mLayerList.add(layer);
        }
    }

    public void addLayer(int index, AnimatorLayer layer) {
        if (layer != null) {
            // An out-of-range index appends instead of throwing; for example, index 5 on a
            // three-layer list appends at position 3.
            if (index > mLayerList.size() || index < 0) {
                mLayerList.add(layer);
            } else {
                mLayerList.add(index, layer);
            }
        }
    }

    public void removeLayer(AnimatorLayer layer) {
        if (layer != null) {
            mLayerList.remove(layer);
        }
    }

    public void clearLayers() {
        mLayerList.clear();
    }

    private final class RenderThread extends Thread {

        @Override
        public void run() {
            Logger.d(TAG, "render thread run start.");

            // Fixed for the thread's lifetime; each layer's start delay is measured from here in
            // wall-clock time.
            long startTime = System.currentTimeMillis();
            // The identity check retires an older thread that a stop-then-start has replaced, so
            // that only one thread draws.
            while (mRunning && mRenderThread == this) {
                SurfaceHolder holder = getHolder();
                synchronized (mRenderLock) {
                    if (holder != null) {
                        try {
                            Canvas canvas = holder.lockCanvas();
                            if (canvas != null) {
                                // A paused frame is cleared and posted, so the view goes blank.
                                // Animators are not stepped while paused, but the wall-clock delay
                                // checks keep counting.
                                if (!mPaused) {
                                    onDrawFrame(canvas, startTime);
                                } else {
                                    clearCanvas(canvas);
                                }
                                holder.unlockCanvasAndPost(canvas);
                            }
                        } catch (Throwable e) {
                            Logger.e(TAG, "unlockCanvasAndPost error.", e);
                            // 发生未知Exception时，直接中断
                            mRunning = false;
                            break;
                        }
                    }
                }

                try {
                    // Drawing time is not subtracted, so the real frame period is drawing time
                    // plus mPerFrameCost.
                    sleep(mPerFrameCost);
                } catch (InterruptedException e) {
                    break;
                }
            }

            // The default stopAnimation() and surfaceDestroyed both request this clear;
            // stopAnimation(false, ...) leaves the last frame visible.
            if (mClearCanvasWhenStop) {
                clearCanvas();
            }
            Logger.d(TAG, "render thread run finish.");
        }
    }

    /**
     * 绘制一帧
     */
    protected void onDrawFrame(Canvas canvas, long startTime) {
        for (AnimatorLayer layer : mLayerList) {
            onDrawLayerFrame(canvas, layer, startTime);
        }
    }

    /**
     * 绘制图层的动画
     */
    private void onDrawLayerFrame(Canvas canvas, AnimatorLayer layer, long startTime) {
        Animator animator = layer.getAnimator();
        if (animator != null) {
            // 延迟时间
            if (System.currentTimeMillis() - startTime >= animator.getStartDelay()) {
                animator.drawAnimationByFrame(canvas, mPerFrameCost);
            }
        } else {
            // 如果图层为GroupLayer则处理孩子图层
            if (layer instanceof GroupLayer) {
                onDrawGroupLayerFrame(canvas, (GroupLayer) layer, startTime);
            } else {
                // 其他未知情况
                Logger.e(TAG, "animator can't be null! layer:" + layer);
            }
        }
    }

    /**
     * 绘制图层组的动画，只绘制一层，所有的孩子图层都画在这一层上
     */
    private void onDrawGroupLayerFrame(Canvas canvas, GroupLayer layer, long startTime) {
        // The group clears the whole canvas before drawing its children, so anything drawn earlier
        // in the same frame by preceding layers is wiped.
        clearCanvas(canvas);
        for (AnimatorLayer childLayer : layer.getLayers()) {
            Animator animator = childLayer.getAnimator();
            // 延迟时间
            if (animator != null) {
                if (System.currentTimeMillis() - startTime >= animator.getStartDelay()) {
                    animator.drawAnimationByFrame(canvas, mPerFrameCost, false, true);
                }
            }
        }
    }

    /**
     * 清空画布
     */
    public void clearCanvas() {
        SurfaceHolder holder = getHolder();
        if (holder != null) {
            try {
                // This locks the canvas outside mRenderLock. Any failure, such as the surface
                // already being gone, is swallowed and leaves the canvas as it was.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    clearCanvas(canvas);
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Throwable throwable) {
                // doNothing
            }
        }
    }

    /**
     * 清空画布
     */
    public void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // CLEAR mode sets every pixel to fully transparent; drawing transparent in the default
            // mode would blend and leave old pixels in place.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }
}
