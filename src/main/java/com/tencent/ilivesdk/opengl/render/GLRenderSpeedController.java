/*
 * Paces redraws of a GL view through an IGLRenderCallback. Continuous mode lets the view redraw by
 * itself, while the fixed-rate modes switch to on-demand rendering and call callRequestRender from
 * one scheduled background thread. setMode, onPause, onResume and stop all go through updateMode,
 * and every case there stops the current timer before starting one, so at most one timer runs.
 * onPause drops to on-demand rendering without changing the stored mode, which onResume reapplies.
 */
package com.tencent.ilivesdk.opengl.render;

import android.opengl.GLSurfaceView;

import com.tencent.ilivesdk.opengl.interfaces.IGLRenderCallback;
import com.tencent.ilivesdk.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Controls how often the GL view renders
 */
public class GLRenderSpeedController {
    private static final String TAG = "Render|GLRenderSpeedController";

    /**
     * Values switched on in updateMode; any other int reaches the empty default and changes
     * nothing.
     */
    static final int MODE_WAIT_DIRTY = 0;
    static final int MODE_15_FPS = 1;
    static final int MODE_20_FPS = 2;
    static final int MODE_25_FPS = 3;
    static final int MODE_30_FPS = 4;
    static final int CONTINUOUSLY = 5;

    /**
     * Source-only and without a value list, so it does not restrict which int is passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

    @Mode
    private int mode = CONTINUOUSLY;

    private IGLRenderCallback renderCallback;
    private ScheduledExecutorService executor = null;
    private Future<?> timerTask;

    GLRenderSpeedController(IGLRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    synchronized void setMode(@Mode int mode) {
        if (this.mode == mode) {
            return;
        }
        LogUtils.e(TAG, "GLRenderSpeedController setMode last = " + this.mode
                + " , current =" + mode);
        this.mode = mode;
        //根据mode更改canvas的模式
        updateMode(this.mode);
    }

    /**
     * The period is 1000 / i ms in integer division, starting with no delay: 30 gives 33 ms (about
     * 30.3 requests a second), 25 gives 40, 20 gives 50 and 15 gives 66. The timerTask null check
     * prevents timers from stacking.
     */
    private void startTimer(final int i) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(new MyThreadFactory());
            }
            if (timerTask == null) {
                timerTask = executor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the timer thread; stop clears the callback, and this check
                        // covers a tick that overlaps that.
                        if (renderCallback != null) {
                            renderCallback.callRequestRender();
                        }
                    }
                }, 0, 1000 / i, TimeUnit.MILLISECONDS);
                LogUtils.d(TAG, "startTimer mTimerTask.hashCode()==" + timerTask.hashCode());
            }
        }

    }

    private void stopTimer() {
        synchronized (this) {
            if (timerTask != null) {
                // cancel(false) lets a tick already running finish; the executor is then shut down
                // so its non-daemon thread can end, and startTimer creates a new one.
                timerTask.cancel(false);
                LogUtils.d(TAG, "stopTimer mTimerTask.hashCode()==" + timerTask.hashCode());
                timerTask = null;
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    void onResume() {
        updateMode(mode);
    }

    void onPause() {
        updateMode(MODE_WAIT_DIRTY);
    }

    public void stop() {
        // The mode switch runs before the callback is cleared, so the change to on-demand
        // rendering still reaches the view.
        updateMode(MODE_WAIT_DIRTY);
        renderCallback = null;
    }

    /**
     * 根据mode更改canvas的模式
     *
     * @param mode 模式
     */
    private void updateMode(int mode) {
        switch (mode) {
            case CONTINUOUSLY:
                stopTimer();
                if (renderCallback != null) {
                    renderCallback.callRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
                break;
            case MODE_WAIT_DIRTY:
                stopTimer();
                if (renderCallback != null) {
                    renderCallback.callRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                break;
            case MODE_30_FPS:
                stopTimer();
                if (renderCallback != null) {
                    renderCallback.callRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(30);
                break;
            case MODE_25_FPS:
                stopTimer();
                if (renderCallback != null) {
                    renderCallback.callRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(25);
                break;
            case MODE_20_FPS:
                stopTimer();
                if (renderCallback != null) {
                    renderCallback.callRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(20);
                break;
            case MODE_15_FPS:
                stopTimer();
                if (renderCallback != null) {
                    renderCallback.callRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(15);
                break;
            default:
        }
    }

    private static class MyThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            // Non-daemon, normal priority and named; a stack size of 0 leaves the size to the VM.
            Thread t = new Thread(Thread.currentThread().getThreadGroup(), r, "GLRenderSpeedController", 0);

            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
