/*
 * Holds the camera's current lifecycle state as one of seven int codes, starting at IDLE. Every
 * accessor is synchronized on the instance, so a reader on one thread sees the value set on
 * another. changeToState accepts any value, including codes outside the constants, and does not
 * check transitions; RTCCameraStateChecker judges which operations the current state allows.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RTCCameraState {

    //闲置状态
    public static final int RTC_CAMERA_STATE_IDLE = 0;
    //打开中
    public static final int RTC_CAMERA_STATE_OPENING = 1;
    //已打开
    public static final int RTC_CAMERA_STATE_OPENED = 2;
    //已启动
    public static final int RTC_CAMERA_STATE_START_PREVIEW = 3;
    //预览中
    public static final int RTC_CAMERA_STATE_PREVIEWING = 4;
    //已停止
    public static final int RTC_CAMERA_STATE_STOPPED = 5;
    //错误状态
    public static final int RTC_CAMERA_STATE_ERROR = 6;

    /**
     * Source-retention marker with no value list, so the compiler does not restrict which ints are
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    @State
    private int mCurState = RTC_CAMERA_STATE_IDLE;

    public synchronized int getCameraState() {
        return mCurState;
    }

    public synchronized boolean is(int state) {
        return mCurState == state;
    }

    public synchronized void changeToState(int state) {
        if (mCurState != state) {
            mCurState = state;
        }
    }

    /**
     * Returns to IDLE whatever the current state, which makes an open valid again under
     * RTCCameraStateChecker.
     */
    public synchronized void resetState() {
        mCurState = RTC_CAMERA_STATE_IDLE;
    }
}
