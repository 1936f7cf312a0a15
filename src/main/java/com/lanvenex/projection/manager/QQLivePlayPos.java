/*
 * Fills gaps between TV progress reports by advancing the offset itself once a second and
 * re-sending it to the listener. onPlayChange hands each report to the shared work-thread handler,
 * where dispatchPos cancels the running tick, forwards the report and restarts AutoPosRunnable.
 * The runnable adds 1 to currentInfo.offset every 1000 ms and, once the offset reaches the
 * duration, schedules stopRunnable to report stop 5000 ms later. lastPos keeps the last emitted
 * offset so that a slightly older report does not pull progress backwards, and the reset methods
 * cancel both runnables and clear it.
 */
package com.lanvenex.projection.manager;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.threadpool.ThreadPoolUtils;
import com.lanvenex.projection.common.entity.TsVideoInfo;

/**
 * 收到播放进度后，每秒自动推进进度并回调，做一个自动追播的拟补效果。<br>
 * 如果期间收到新的回调了，就取消当前的拟补效果，接受收到的进度回调。<br>
 */

public class QQLivePlayPos {
    private static final String TAG = "QQLivePlayPos";

    // 自动播放操作
    private static final AutoPosRunnable autoPosRunnable = new AutoPosRunnable();
    // 进度到达时长后一直没有新的结果回调，视为播放结束
    private static final Runnable stopRunnable = () -> onTimeoutStop();

    /**
     * Last offset emitted by AutoPosRunnable; 0 means none, which isNearLastPos treats as no
     * history.
     */
    private static long lastPos = 0;
    private static volatile TsVideoInfo currentInfo;
    /**
     * Set by dispatchPos and used by both runnables.
     */
    private static ITsPlayerListener listener;


    /**
     * Runs only from stopRunnable, 5000 ms after the offset reached the duration, when no newer
     * report has cancelled it.
     */
    private static void onTimeoutStop() {
        ICLog.info(TAG, "tv doesn't return status, ");
        currentInfo.status = "stop";
        listener.onPlayChange(currentInfo.status, currentInfo);

        resetPlayPos();
    }

    /**
     * Cancels a pending timeout stop at once, then queues the rest on the handler so progress
     * state changes in the order reports arrive.
     */
    public static synchronized void onPlayChange(TsVideoInfo info, ITsPlayerListener l) {
        if (info == null || l == null) {
            ICLog.error(TAG, "onPlayChange fail,check parameter");
            return;
        }

        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().removeCallbacks(stopRunnable);
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(() -> dispatchPos(l, info));
    }

    /**
     * 取消当前的自动pos，回调收到的进度并重新开始自动pos
     */
    private static void dispatchPos(ITsPlayerListener l, TsVideoInfo info) {
        // Stops the current tick first, so a paused or invalid report leaves progress frozen.
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().removeCallbacks(autoPosRunnable);

        listener = l;

        // Non-play or unusable reports return here without reaching the listener; on the
        // play_control path TmMessageProcessor has already delivered them directly.
        if (isInvalid(info, listener)) {
            return;
        }

        // A report less than 5 behind lastPos counts as lag: lastPos 103 and offset 100 differ by
        // 3, so the offset is raised to 103 and currentInfo keeps the earlier object.
        if (isNearLastPos(info, lastPos)) {
            TVLogPlaceholder.noop();
            ICLog.debug(TAG, "oldPos:" + lastPos + " offset:" + info.offset);
            // 如果lastpos比当前的offset大，且不差 5秒，就使用oldpos
            info.offset = lastPos;
        } else {
            // Otherwise this report becomes the object that AutoPosRunnable advances.
            currentInfo = info;
        }

        listener.onPlayChange(info.status, info);

        // In the lag case the offset equals lastPos, so delay is 1 and the next tick waits 1000
        // ms; for lastPos 0 and offset 120, delay is -119 and the tick is posted at once.
        long delay = lastPos - info.offset + 1;
        ICLog.debug(TAG, "delay:" + delay);
        // 在0~5秒之间才视为有效
        if (delay <= 5 && delay > 0) {
            ThreadPoolUtils.getAsyncWorkThreadPublicHandler().postDelayed(autoPosRunnable, delay * 1000);
        } else {
            ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(autoPosRunnable);
        }
    }

    /**
     * 当前的状态不适合进行自动pos
     */
    private static boolean isInvalid(TsVideoInfo info, ITsPlayerListener l) {
        return info.offset < 0 || !TextUtils.equals("play", info.status)
                || info.duration <= 0 || l == null;
    }

    /**
     * True only when there is history and the old position is ahead of the report by less than 5.
     */
    private static boolean isNearLastPos(TsVideoInfo info, long oldPos) {
        return oldPos != 0 && oldPos > info.offset && (oldPos - info.offset < 5);
    }

    /**
     * Each run emits currentInfo, records its offset in lastPos, then either schedules the stop
     * timeout or adds 1 and reschedules itself after 1000 ms.
     */
    private static class AutoPosRunnable implements Runnable {

        @Override
        public void run() {
            if (currentInfo == null) {
                ICLog.error(TAG, "can' find tsVideoInfo");
                return;
            }

            ICLog.debug(TAG, "auto pos, video offset:" + currentInfo.offset);
            listener.onPlayChange(currentInfo.status, currentInfo);

            lastPos = currentInfo.offset;

            // 进度到达时长后，延时视为停止
            if (lastPos >= currentInfo.duration && currentInfo.duration > 0) {
                ICLog.info(TAG, "auto pos, need stop because of offset >= duration");
                // With duration 600, ticking stops at offset 600 and stop is reported 5000 ms
                // later unless a new report cancels it.
                ThreadPoolUtils.getAsyncWorkThreadPublicHandler().postDelayed(stopRunnable, 5000);
                return;
            }

            // The offset is bumped after being emitted, so lastPos trails currentInfo.offset by 1
            // between ticks.
            currentInfo.offset = currentInfo.offset + 1;
            ICLog.debug(TAG, "auto pos, pos:" + lastPos);
            ThreadPoolUtils.getAsyncWorkThreadPublicHandler().postDelayed(autoPosRunnable, 1000);
        }
    }


    /**
     * The three reset entry points behave identically; PlayerListenerDispatcher.startPlay calls
     * resetOnStartPlay.
     */
    public static void resetPlayPos() {
        cancelPendingCallbacks();
    }

    public static void resetOnStartPlay() {
        cancelPendingCallbacks();
    }

    public static void resetOnStop() {
        cancelPendingCallbacks();
    }

    private static void cancelPendingCallbacks() {
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().removeCallbacks(autoPosRunnable);
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().removeCallbacks(stopRunnable);
        // Clearing lastPos is posted to the handler rather than done here, which keeps it in order
        // after any dispatchPos already queued.
        ThreadPoolUtils.getAsyncWorkThreadPublicHandler().post(() -> clearLastPos());
    }

    private static void clearLastPos() {
        ICLog.info(TAG, "== reset ===");
        lastPos = 0;
    }

}
