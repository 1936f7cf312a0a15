package com.tencent.rtcengine.core.enginewrapper;

/**
 * Says whether a call may run in the engine's current state: init (1) only from idle or a failed
 * init, reset (3) only once the engine left idle. A refused init reports -2001001.
 */
public class RTCEngineStateChecker {
    public static final int ERR_INVALID_STATE = -2001001;
    private final RTCEngineStateWrapper mStateWrapper;

    public RTCEngineStateChecker(RTCEngineStateWrapper stateWrapper) {
        mStateWrapper = stateWrapper;
    }

    public boolean isValidStateCall(int call) {
        int state = mStateWrapper.getEngineState();
        switch (call) {
            case 1:
                return state == 0 || state == 3;
            case 3:
                return state != 0;
            default:
                return false;
        }
    }

    public int getErrCode() {
        return ERR_INVALID_STATE;
    }
}
