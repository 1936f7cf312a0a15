/*
 * Decides from a shared RTCCameraState whether an open, stop or switch is allowed now, reading the
 * state but never changing it. Open is allowed only from IDLE or STOPPED. Stop and switch are
 * allowed only from OPENED, START_PREVIEW or PREVIEWING, which covers every state where the camera
 * has been opened and not yet stopped. OPENING and ERROR allow none of the three. Any other
 * operation code returns false.
 */
package com.tencent.rtcengine.core.trtc.video.videosource.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RTCCameraStateChecker {

    public static final int RTC_CAMERA_OPERATATION_OPEN = 1;
    public static final int RTC_CAMERA_OPERATATION_STOP = 2;
    public static final int RTC_CAMERA_OPERATATION_SWITCH = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface OPERATATION{}

    /**
     * Set only by the constructor. A null state makes the first check throw NullPointerException.
     */
    private RTCCameraState mState = null;

    public RTCCameraStateChecker(RTCCameraState state) {
        mState = state;
    }

    /**
     * Each is() call locks separately, and the state may change right after this returns. A caller
     * that must check and then change the state as one step needs to hold its own lock around
     * both.
     */
    public boolean isValidStateCall(@OPERATATION int operatation) {
        if (RTC_CAMERA_OPERATATION_OPEN == operatation) {
            return isValidToOpen(mState);
        } else if (RTC_CAMERA_OPERATATION_STOP == operatation) {
            return isValidToStop(mState);
        } else if (RTC_CAMERA_OPERATATION_SWITCH == operatation) {
            return isValidToSwitch(mState);
        }
        return false;
    }

    private boolean isValidToOpen(RTCCameraState state) {
        if (state.is(RTCCameraState.RTC_CAMERA_STATE_IDLE)
                || state.is(RTCCameraState.RTC_CAMERA_STATE_STOPPED)) {
            return true;
        }
        return false;
    }

    private boolean isValidToStop(RTCCameraState state) {
        if (state.is(RTCCameraState.RTC_CAMERA_STATE_OPENED)
                || state.is(RTCCameraState.RTC_CAMERA_STATE_START_PREVIEW)
                || state.is(RTCCameraState.RTC_CAMERA_STATE_PREVIEWING)) {
            return true;
        }
        return false;
    }

    private boolean isValidToSwitch(RTCCameraState state) {
        if (state.is(RTCCameraState.RTC_CAMERA_STATE_OPENED)
                || state.is(RTCCameraState.RTC_CAMERA_STATE_START_PREVIEW)
                || state.is(RTCCameraState.RTC_CAMERA_STATE_PREVIEWING)) {
            return true;
        }
        return false;
    }
}
