/*
 * Drives frames from the Android Choreographer: each vsync callback re-posts itself before
 * notifying, so ticks continue until quit removes the pending callback, and start and quit set the
 * flag that isQuited reads.
 */
package com.tencent.qqsports.player.module.danmaku.core.utils;

import android.view.Choreographer;

/**
 * 使用Choregrapher进行每一帧的操作
 */
public class ChoregrapherFrameGenerator extends AbsFrameGenerator {

    private boolean isStarted = false;

    private Choreographer.FrameCallback mChoreCallback = new Choreographer.FrameCallback() {

        @Override
        public void doFrame(long frameTimeNanos) {
            //监听下一帧
            postCallback();
            notifyFrame();
        }
    };

    @Override
    public void start() {
        // Clearing any pending callback first keeps repeated start calls from posting it twice per
        // frame.
        removeCallbacks();
        postCallback();
        isStarted = true;
    }

    @Override
    public void quit() {
        removeCallbacks();
        isStarted = false;
    }

    /**
     * 删除回调
     */
    @Override
    public void removeCallbacks() {
        // Choreographer.getInstance is per thread, so this has to run on the thread that posted
        // the callback.
        Choreographer.getInstance().removeFrameCallback(mChoreCallback);
    }

    /**
     * post回调
     */
    private void postCallback() {
        Choreographer.getInstance().postFrameCallback(mChoreCallback);
    }

    @Override
    public boolean drawInCallback() {
        return false;
    }

    @Override
    public boolean isQuited() {
        return !isStarted;
    }
}
