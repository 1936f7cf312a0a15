package com.tencent.rtcengine.core.enginewrapper;

/**
 * The proxy's engine state: 0 idle, 1 initialising, 2 ready, 3 init failed.
 */
public class RTCEngineStateWrapper {
    private volatile int mEngineState = 0;

    public int getEngineState() {
        return mEngineState;
    }

    public void changeToState(int state) {
        mEngineState = state;
    }

    public boolean is(int state) {
        return mEngineState == state;
    }
}
