/*
 * Estimates the current playback position between player reports. It takes the last position from
 * the callback and adds the time elapsed since then, measured with System.nanoTime and scaled by
 * playback speed. Player events set this anchor and the isPlaying flag; getCurrentTime
 * extrapolates only while playing and otherwise returns the frozen value.
 */
package com.tencent.qqsports.player.module.danmaku;

import com.tencent.qqsports.logger.Loger;

class DanmakuTimerInterpolation {
    private static final String TAG = "DanmakuTimerInterpolation";

    private final GetTimeCallback timeCallback;

    private long startNanoTime;
    /**
     * Holds the anchor position in nanoseconds (milliseconds × 1,000,000), the same unit as
     * nanoTime deltas.
     */
    private long playbackTimeUs;
    private boolean isPlaying;

    DanmakuTimerInterpolation(GetTimeCallback timeCallback) {
        this.timeCallback = timeCallback;
    }

    void updatePosition() {
        Loger.d(TAG, "updatePos");
        isPlaying = updateStartTime();
    }

    void onVideoPause() {
        Loger.d(TAG, "onVideoPause");

        // Must be read before isPlaying is cleared, so the time played since the last anchor is
        // included.
        long currentTimeMs = getCurrentTime();
        playbackTimeUs = currentTimeMs * 1000000;

        isPlaying = false;
    }

    void onVideoStop() {
        Loger.d(TAG, "onVideoStop");
        // With -1 stored here, getCurrentTime returns 0, since -1 / 1,000,000 truncates to 0.
        playbackTimeUs = -1;
        isPlaying = false;
    }

    void onBufferStart() {
        isPlaying = updateStartTime();
        Loger.d(TAG, "onBufferStart - isplaying = " + isPlaying);
    }

    void onBufferEnd() {
        isPlaying = updateStartTime();
        Loger.d(TAG, "onBufferEnd - isPlaying = " + isPlaying);
    }

    /**
     * 重新校准起始时间，不改变播放状态
     */
    void onBufferResync() {
        Loger.d(TAG, "onBufferEnd");
        updateStartTime();
    }

    private boolean updateStartTime() {
        Loger.d(TAG, "updateStartTime");

        boolean isStartSuccess = true;
        long currentTimeMs = getCallbackPosition();
        // A negative position leaves the previous anchor in place and reports failure, which
        // updatePosition and the buffer start and end handlers store in isPlaying.
        if (currentTimeMs < 0) {
            isStartSuccess = false;
        } else {
            playbackTimeUs = currentTimeMs * 1000000;
            startNanoTime = System.nanoTime();
        }
        return isStartSuccess;
    }

    long getCurrentTime() {
        long currentTimeUs;

        if (isPlaying) {
            // Example: an anchor of 5000 ms with 2 s of nanoTime elapsed at speed 1.5 gives 5e9 +
            // 3e9 = 8e9, returned as 8000 ms.
            currentTimeUs = playbackTimeUs + (long) ((System.nanoTime() - startNanoTime) * getPlaybackSpeed());
        } else {
            currentTimeUs = playbackTimeUs;
        }

        return currentTimeUs / 1000000;
    }

    private float getPlaybackSpeed() {
        float speed = timeCallback.getSpeed();
        // A speed of zero or below counts as normal speed.
        return speed <= 0 ? 1.0f : speed;
    }

    private long getCallbackPosition() {
        return timeCallback.getPosition();
    }

    interface GetTimeCallback {
        long getPosition();

        float getSpeed();
    }
}
