package com.tencent.rtcengine.core.trtc.video.videosource;

/**
 * A source's init state: 0 never initialised, 1 initialised, 2 reset.
 */
public class RTCSourceInitState {
    private volatile int mState = 0;

    public void changeInitState(int state) {
        mState = state;
    }

    public boolean isInit() {
        return mState == 1;
    }
}
