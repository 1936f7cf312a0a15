/*
 * Runs a frame-based drawing loop on whichever thread executes it, for subclasses that paint onto
 * a SurfaceHolder canvas. run() first asks the subclass to compute its per-frame steps, then
 * checks canRun(), then calls draw(frame) about every FRAME_STEP milliseconds until draw reports
 * completion or stop() is called. Frame numbers follow elapsed time rather than the number of
 * draws, so slow draws skip frames instead of slowing the animation down.
 */
package com.tencent.ams.splash.anim;

import android.graphics.Canvas;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

public abstract class SurfaceViewAnimRunnable implements Runnable {

    private static final String TAG = "SurfaceViewAnimRunnable";
    /**
     * Target frame length in milliseconds; subclasses divide their durations by it to get frame
     * counts.
     */
    protected static final int FRAME_STEP = 16;
    private final byte[] drawLock = new byte[1];
    /**
     * Volatile because stop() writes it from another thread while the loop reads it.
     */
    private volatile boolean isDrawing;
    protected boolean isSuccess;

    @Override
    public void run() {
        // Runs before canRun because canRun checks the steps computed here.
        calcuteSteps();
        if (!canRun()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        int frame = 0;
        int totalLostFrame = 0;
        isDrawing = true;
        while (isDrawing) {
            long startDrawTime = System.currentTimeMillis();
            // Holding drawLock while drawing makes stop() wait for a frame in progress before
            // clearing isDrawing.
            synchronized (drawLock) {
                boolean finished = draw(frame);
                if (finished) {
                    isDrawing = false;
                }
            }
            long costTime = System.currentTimeMillis() - startDrawTime;
            long freeTime = FRAME_STEP - costTime;
            if (freeTime >= 0) {
                if (freeTime > 0) {
                    try {
                        Thread.sleep(freeTime);
                    } catch (InterruptedException e) {
                    }
                }
                frame++;
            } else if (freeTime < 0) {
                int costMillis = (int) Math.abs(freeTime);
                int costFrameCount = (int) Math.ceil(costMillis / (float) FRAME_STEP);
                int remainSleepTime = FRAME_STEP - costMillis % FRAME_STEP;
                if (remainSleepTime > 0) {
                    try {
                        Thread.sleep(remainSleepTime);
                    } catch (InterruptedException e) {
                    }
                }
                frame++;
                frame = frame + costFrameCount;
                totalLostFrame = totalLostFrame + costFrameCount;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        SLog.d(TAG, "AnimRunnable, cost: " + costTime + ", totalLostFrame: " + totalLostFrame);
        // Set whether the loop ended because draw finished or because stop() was called; it stays
        // false when canRun() refused.
        isSuccess = true;
    }

    /**
     * Draws the given frame and returns true once the animation has reached its end state.
     */
    protected abstract boolean draw(int frame);

    public void stop() {
        synchronized (drawLock) {
            isDrawing = false;
        }
    }

    protected void clearCanvas(Canvas canvas) {
        TadUtil.clearCanvas(canvas);
    }

    protected abstract boolean canRun();

    protected abstract void calcuteSteps();

    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Passes Integer.MAX_VALUE so the subclass clamps every value to its end state.
     */
    public void drawLastFrame() {
        draw(Integer.MAX_VALUE);
    }
}
