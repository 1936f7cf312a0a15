/*
 * Draws onto a SurfaceView from its own background thread, about every 16 ms locking the surface
 * canvas and passing it to a SurfaceRenderer. The surface callbacks start and stop rendering, as
 * do application-wide activity callbacks registered while the view is attached to a window, so the
 * pause or resume of any activity affects it. stopRender() only clears flags and drops the thread
 * reference. The thread leaves its loop on its next check and then clears the canvas. Frame
 * drawing and setRenderer() share mRenderLock, and paused or invisible states clear the canvas
 * instead of drawing.
 */
package com.tencent.ams.splash.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

/**
 * 自定义surfaceView,通过唤起线程, 循环调用surfaceview的canvas,回调给绘制层
 *
 */
public class RenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final int JOIN_TIME_OUT_MS = 1000;
    private static final String TAG = "RenderSurfaceView";

    /**
     * A zero-length array used only as a monitor. Holding it makes setRenderer() wait for any
     * frame in progress.
     */
    private final byte[] mRenderLock = new byte[0];
    /**
     * These flags are volatile because the UI thread writes them and the render thread reads them
     * every loop.
     */
    private volatile boolean mRunning;
    private volatile boolean mPaused = false;
    private volatile boolean mSurfaceCreated = false;
    private volatile boolean mClearCanvasEnabled;
    private SurfaceRenderer mRenderer;
    private volatile Thread mRenderThread;
    private Application.ActivityLifecycleCallbacks mLifecycleCallback;

    /**
     * Registering itself as the holder callback makes surfaceCreated/surfaceDestroyed drive
     * rendering.
     */
    public RenderSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * The callback goes on the Application, so it receives events for every activity, not just the
     * host. Each attach stores a new callback in mLifecycleCallback.
     */
    private void registerAppSwitchListener() {
        SLog.d(TAG, "registerAppSwitchListener, context: " + getContext());
        Context context = getContext();
        if (context != null && Build.VERSION.SDK_INT >= 14) {
            Application app = (Application) context.getApplicationContext();
            mLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    SLog.d(TAG, "onActivityResumed, activity: " + activity);
                    mPaused = false;
                    // Restarts only when a surface exists, since lockCanvas has nothing to lock
                    // otherwise.
                    if (mSurfaceCreated) {
                        startRender();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    SLog.d(TAG, "onActivityPaused, activity: " + activity);
                    mPaused = true;
                    // The render thread then ends its loop on its next check and clears the canvas
                    // on the way out.
                    stopRender();
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
            app.registerActivityLifecycleCallbacks(mLifecycleCallback);
        }
    }

    /**
     * Uses the same API-level check as registration, so the two calls stay paired.
     */
    private void unregisterAppSwitchListener() {
        SLog.d(TAG, "unregisterAppSwitchListener");
        if (mLifecycleCallback != null) {
            if (getContext() != null) {
                Application app = (Application) getContext().getApplicationContext();
                if (Build.VERSION.SDK_INT >= 14 && app != null) {
                    app.unregisterActivityLifecycleCallbacks(mLifecycleCallback);
                }
            }
        }
    }

    /**
     * Tying registration to window attachment limits the lifecycle listener to the time the view
     * is on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        SLog.d(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        registerAppSwitchListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        SLog.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        unregisterAppSwitchListener();
        // Detaching also ends the render thread, in addition to removing the listener.
        stopRender();
    }

    public void setRenderer(SurfaceRenderer renderer) {
        // Blocks until the render thread finishes the frame it may be drawing with the old
        // renderer.
        synchronized (mRenderLock) {
            this.mRenderer = renderer;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceCreated");
        mSurfaceCreated = true;
        startRender();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SLog.d(TAG, "surfaceDestroyed");
        mSurfaceCreated = false;
        stopRender();
    }

    /**
     * Starts a thread only when there is no reference or the referenced thread has ended. After
     * stopRender() the reference is null, so the next call always starts a new thread.
     */
    public void startRender() {
        SLog.d(TAG, "startRender, render thread: " + mRenderThread);
        if (mRenderThread == null || !mRenderThread.isAlive()) {
            mRenderThread = new RenderThread();
            // The flags are set before start() so the new loop sees a running, unpaused state from
            // its first pass.
            mRunning = true;
            mPaused = false;
            mRenderThread.start();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recomputed when this view or any ancestor changes visibility. When hidden, the thread
        // clears frames instead of drawing them.
        mClearCanvasEnabled = !isSurfaceVisibleToUser();
    }

    /**
     * Walks up the parent chain until the parent is no longer a View, returning false at the first
     * one that is not VISIBLE.
     */
    private boolean isSurfaceVisibleToUser() {
        Object iter = this;
        // 自己和所有父控件都必须visible才算可见
        while (iter instanceof View) {
            View view = (View) iter;
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
            iter = view.getParent();
        }
        return true;
    }

    /**
     * Does not join the thread; the render loop exits by itself once it sees mRunning false.
     */
    public void stopRender() {
        mRunning = false;
        mPaused = true;
        if (mRenderThread == null) {
            SLog.w(TAG, "render thread has been stopped.");
        } else {
            // 不等待线程结束，渲染线程根据mRunning自行退出
            mRenderThread = null;
        }
    }

    // 与surfaceview对应封装的renderer
    public interface SurfaceRenderer {

        void onDrawFrame(Canvas canvas);
    }

    private final class RenderThread extends Thread {
        /**
         * Integer division gives 16 ms, so each loop waits 16 ms after its frame work, holding
         * below 60 frames per second.
         */
        private static final int SLEEP_TIME_MS = 1000 / 60;

        @Override
        public void run() {
            SLog.d(TAG, "render thread run start.");
            while (mRunning) {
                SurfaceHolder surfaceHolder = getHolder();
                synchronized (mRenderLock) {
                    // With no renderer the loop only sleeps, so a renderer set later is picked up
                    // on the next pass.
                    if (mRenderer != null && surfaceHolder != null) {
                        try {
                            // lockCanvas can return null when the surface is not ready, and that
                            // pass is then skipped.
                            Canvas canvas = surfaceHolder.lockCanvas();
                            if (canvas != null) {
                                //当界面不可见或者暂停的时候清除canvas
                                if (mPaused || mClearCanvasEnabled) {
                                    SLog.d(TAG, "clear canvas.");
                                    TadUtil.clearCanvas(canvas);
                                } else {
                                    mRenderer.onDrawFrame(canvas);
                                }
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            }
                        } catch (Throwable t) { //出了异常退出循环，调用clear
                            SLog.e(TAG, "unlockCanvasAndPost error.", t);
                            mRunning = false;
                            break;
                        }
                    }
                }
                try {
                    sleep(SLEEP_TIME_MS);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep also ends the loop, and the canvas is still
                    // cleared below.
                    break;
                }
            }
            // Runs however the loop ended, leaving the surface blank after rendering stops.
            clear();
            SLog.d(TAG, "render thread run finish.");
        }

        /**
         * Runs without mRenderLock and only when a renderer is set. Errors are logged and not
         * rethrown, because the thread is about to finish anyway.
         */
        private void clear() {
            SurfaceHolder surfaceHolder = getHolder();
            // 清除一下canvas
            if (mRenderer != null && surfaceHolder != null) {
                try {
                    Canvas canvas = surfaceHolder.lockCanvas();
                    SLog.d(TAG, "clear, canvas: " + canvas);
                    if (canvas != null) {
                        TadUtil.clearCanvas(canvas);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                } catch (Throwable t) {
                    SLog.e(TAG, "clear error.", t);
                }
            }
        }
    }
}
