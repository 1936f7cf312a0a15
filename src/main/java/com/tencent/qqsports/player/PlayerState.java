/*
 * Tracks the lifecycle of one player as a single int code covering the pre-roll ad, the main
 * video, the post-roll ad and teardown. setState stores any code and reports whether it changed,
 * while onStart and onPause map the current code to its playing or paused counterpart for
 * whichever phase is active. The is* queries read only mState, several of them through numeric
 * ranges, so the numeric order of the constants is part of the contract.
 */
package com.tencent.qqsports.player;

import com.tencent.qqsports.logger.Loger;

/**
 * Description: 播放器状态类，声明所有状态
 *
 */

public class PlayerState {

    private static final String TAG = "PlayerState";

    /**
     * Codes rise through the lifecycle, and isNeedStop and isLoading compare ranges, so a new
     * state must be numbered to fall inside or outside those ranges as intended.
     */
    public static final int PLAYER_RESET = 0;
    public static final int PLAYER_AUTH_PREPARING = 1;
    public static final int PLAYER_AUTH_PREPARED = 2;
    public static final int PLAYER_PREPARING = 4;
    public static final int PLAYER_AD_PREPARING = 5;  //片前广告
    public static final int PLAYER_AD_PREPARED = 6;
    public static final int PLAYER_AD_PLAYING = 7;
    public static final int PLAYER_AD_PAUSED = 8;
    public static final int PLAYER_AD_COMPLETE = 9;
    public static final int PLAYER_PREPARED = 10;
    public static final int PLAYER_STARTED = 14;
    public static final int PLAYER_BUFFERING = 15;  //正片加载
    public static final int PLAYER_PAUSED = 18;
    public static final int PLAYER_POSTAD_PREPARING = 19;  //片后广告
    public static final int PLAYER_POSTAD_PREPARED = 20;
    public static final int PLAYER_POSTAD_PLAYING = 21;
    public static final int PLAYER_POSTAD_PAUSED = 22;
    public static final int PLAYER_STOPPED = 24;
    public static final int PLAYER_COMPLETE = 25;
    public static final int PLAYER_ERROR = 26;
    public static final int PLAYER_DETACHED = 27;
    public static final int PLAYER_RELEASED = 28;

    /**
     * Starts at 0, which equals PLAYER_RESET, so a fresh instance reports isReset.
     */
    private int mState;

    /**
     * Accepts any int without validation. It returns true and logs only when the code differs, so
     * setting the same state twice returns false the second time.
     */
    public boolean setState(int state) {
        boolean isChange = false;
        if (mState != state) {
            isChange = true;
            Loger.d(TAG, "state transition from " + mState + " to " + state);
            mState = state;
        }
        return isChange;
    }

    public int getState() {
        return mState;
    }

    /**
     * Ad phases are tested first so that a paused or prepared ad resumes as an ad. Only
     * PLAYER_PAUSED or PLAYER_PREPARED reach PLAYER_STARTED, for example 18 becomes 14; any other
     * state is logged as an error and left unchanged.
     */
    public void onStart() {
        int newState = -1;
        if (mState == PLAYER_AD_PREPARED || mState == PLAYER_AD_PAUSED) {
            newState = PLAYER_AD_PLAYING;
        } else if (mState == PLAYER_POSTAD_PREPARED || mState == PLAYER_POSTAD_PAUSED) {
            newState = PLAYER_POSTAD_PLAYING;
        } else if (isPausing() || isPrepared()) {
            newState = PLAYER_STARTED;
        } else {
            Loger.e(TAG, "onStart, wrong state: " + mState);
        }
        if (newState >= 0) {
            setState(newState);
        }
    }

    /**
     * PLAYER_BUFFERING counts as playing here, so pausing while buffering (15) yields
     * PLAYER_PAUSED (18).
     */
    public void onPause() {
        int newState = -1;
        if (mState == PLAYER_AD_PLAYING) {
            newState = PLAYER_AD_PAUSED;
        } else if (mState == PLAYER_POSTAD_PLAYING) {
            newState = PLAYER_POSTAD_PAUSED;
        } else if (isPlaying()) {
            newState = PLAYER_PAUSED;
        } else {
            Loger.e(TAG, "onPause, wrong state: " + mState);
        }
        if (newState >= 0) {
            setState(newState);
        }
    }

    public boolean isReset() {
        return mState == PLAYER_RESET;
    }

    /**
     * True for codes 4 through 23, for example 15 while buffering; the auth states 1 and 2 and
     * every code from PLAYER_STOPPED on return false.
     */
    public boolean isNeedStop() {
        return mState >= PLAYER_PREPARING && mState < PLAYER_STOPPED;
    }

    public boolean isStoped() {
        return mState == PLAYER_STOPPED;
    }

    public boolean isCompleted() {
        return mState == PLAYER_COMPLETE;
    }

    public boolean isError() {
        return mState == PLAYER_ERROR;
    }

    boolean isPlayingAd() {
        return isPlayingPreAd() || isPlayingPostAd();
    }

    public boolean isPlayingPreAd() {
        return mState == PLAYER_AD_PLAYING;
    }

    public boolean isPlayingPostAd() {
        return mState == PLAYER_POSTAD_PLAYING;
    }

    public boolean isPausing() {
        return mState == PLAYER_PAUSED || isPausingInAd();
    }

    public boolean isPausingInAd() {
        return mState == PLAYER_AD_PAUSED || mState == PLAYER_POSTAD_PAUSED;
    }

    public boolean isPlaying() {
        return mState == PLAYER_STARTED || mState == PLAYER_AD_PLAYING || mState == PLAYER_POSTAD_PLAYING|| mState == PLAYER_BUFFERING;
    }

    /**
     * True for codes 1 to 6, code 10, and codes 19 to 20; for example 5 counts as loading while 7
     * does not.
     */
    public boolean isLoading() {
        return (mState > PLAYER_RESET && mState < PLAYER_AD_PLAYING) || mState == PLAYER_PREPARED || (mState >= PLAYER_POSTAD_PREPARING && mState < PLAYER_POSTAD_PLAYING);
    }

    public boolean isPrepared() {
        return mState == PLAYER_AD_PREPARED || mState == PLAYER_PREPARED || mState == PLAYER_POSTAD_PREPARED;
    }

    public boolean isBuffering() {
        return mState==PLAYER_BUFFERING;
    }
}
