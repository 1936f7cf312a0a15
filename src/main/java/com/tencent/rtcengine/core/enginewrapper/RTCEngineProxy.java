/*
 * Fronts one concrete engine behind IRTCEngine, creating it in initEngine and dropping it in
 * resetEngine while recording a lifecycle state in RTCEngineStateWrapper. initEngine and
 * resetEngine are first checked by RTCEngineStateChecker, which reads that same wrapper; a
 * rejected init is logged and answered with the checker's error code. Every other getter and
 * setter forwards to the current engine, first throwing IllegalStateException while the wrapper is
 * in state 0. The listener looper must be set before initEngine, because it reaches an engine only
 * when the engine is created.
 */
package com.tencent.rtcengine.core.enginewrapper;

import android.os.Looper;

import com.tencent.rtcengine.api.IRTCEngine;
import com.tencent.rtcengine.api.IRTCProxyFactory;
import com.tencent.rtcengine.api.RTCEngineParams;
import com.tencent.rtcengine.api.audio.IRTCAudioEffectCtrl;
import com.tencent.rtcengine.api.audio.IRTCAudioSourceCtrl;
import com.tencent.rtcengine.api.common.RTCOptionalParam;
import com.tencent.rtcengine.api.render.IRTCLocalRenderCtrl;
import com.tencent.rtcengine.api.room.IRTCRoomCtrl;
import com.tencent.rtcengine.api.room.data.RTCVideoQualityParams;
import com.tencent.rtcengine.api.video.IRTCVideoSourceCtrl;
import com.tencent.rtcengine.api.videoprocess.IRTCVideoPreProcessorCtrl;
import com.tencent.rtcengine.core.commondata.RTCInitSdkParams;
import com.tencent.rtcengine.core.trtc.engine.TRTCEngine;
import com.tencent.rtcengine.core.utils.RTCLog;

public class RTCEngineProxy implements IRTCEngine {
    @Override
    public boolean setListenerLooper(Looper looper) {
        // Accepted only while getEngineState() is 0, which always holds when no engine exists; the
        // looper is only stored here and is not pushed to an engine that already exists.
        if (getEngineState() == 0) {
            this.mListenerLooper = looper;
            return true;
        }
        return false;
    }

    @Override
    public int initEngine(RTCEngineParams params) throws IllegalArgumentException, IllegalStateException {
        if (! mEngineStateChecker.isValidStateCall(1)) {
            RTCLog.d(TAG, "Invalid state to init engine, current state is:"
                    + mEngineState.getEngineState());
            return mEngineStateChecker.getErrCode();
        }

        RTCLog.i(TAG, "initEngine, engine type is:" + params.getEngineType());
        // Kept only so resetEngine can log the engine type, and cleared again after release.
        mParams = params;
        return internalInitEngine(params);
    }

    @Override
    public void resetEngine() {
        if (! mEngineStateChecker.isValidStateCall(3)) {
            RTCLog.d(TAG, "Invalid state to release engine, current state is:"
                    + mEngineState.getEngineState());
            return;
        }
        RTCLog.i(TAG, "releaseEngine, engine type:" + mParams.getEngineType());
        // With no current engine this returns without touching the state, but mParams is still
        // cleared below.
        internalReleaseEngine();
        mParams = null;
    }

    @Override
    public int getEngineState() {
        if (null == mCurrentEngine) {
            return 0;
        }
        return mCurrentEngine.getEngineState();
    }

    @Override
    public boolean isEngineInitSuccess() {
        if (null == mCurrentEngine) {
            return false;
        }
        return mCurrentEngine.isEngineInitSuccess();
    }

    @Override
    public void setVideoQuality(RTCVideoQualityParams qualityParams) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        mCurrentEngine.setVideoQuality(qualityParams);
    }

    @Override
    public IRTCRoomCtrl getRoomCtrl() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getRoomCtrl();
    }

    @Override
    public IRTCVideoSourceCtrl getVideoSourceCtrl() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getVideoSourceCtrl();
    }

    @Override
    public IRTCAudioSourceCtrl getAudioSourceCtrl() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getAudioSourceCtrl();
    }

    @Override
    public IRTCLocalRenderCtrl getLocalRenderCtrl() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getLocalRenderCtrl();
    }

    @Override
    public IRTCAudioEffectCtrl getAudioEffectCtrl() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getAudioEffectCtrl();
    }

    @Override
    public IRTCVideoPreProcessorCtrl getVideoPreProcessorCtrl() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getVideoPreProcessorCtrl();
    }

    @Override
    public IRTCProxyFactory getRTCProxyFactory() throws IllegalStateException {
        throwExceptionIfStateInvalid();
        return mCurrentEngine.getRTCProxyFactory();
    }

    @Override
    public void setOptionalParam(RTCOptionalParam params) throws IllegalStateException {
        throwExceptionIfStateInvalid();
        mCurrentEngine.setOptionalParam(params);
    }

    private RTCBaseEngine createEngine(RTCEngineParams params) throws IllegalArgumentException {
        int engineType = params.getEngineType();
        RTCBaseEngine engine;
        // Only type 1 is supported and yields a TRTCEngine; a type of 2, for example, throws
        // IllegalArgumentException before mCurrentEngine is assigned, so the previous engine and
        // the state stay as they were.
        switch (engineType) {
            case 1: engine = new TRTCEngine(); break;
            default:
                throw new IllegalArgumentException("Engine type" + engineType + "not supported");
        }
        return engine;
    }

    private int internalInitEngine(RTCEngineParams params) throws IllegalArgumentException, IllegalStateException {
        mCurrentEngine = createEngine(params);
        // A null looper is passed through as is.
        mCurrentEngine.setListenerLooper(mListenerLooper);
        // State 1 is set before the engine's own init runs; a return of 0 then moves it to 2, any
        // other code moves it to 3, and that code is returned unchanged to the caller.
        mEngineState.changeToState(1);

        // The Context comes from static RTCInitSdkParams, so setContext must run before
        // initEngine.
        int ret = mCurrentEngine.initEngine(RTCInitSdkParams.getContext(), params);
        if (ret == 0) {
            mEngineState.changeToState(2);
        } else {
            mEngineState.changeToState(3);
        }
        return ret;
    }

    private void internalReleaseEngine() {
        if (null == mCurrentEngine) {
            return;
        }

        // After this the state returns to 0, so the forwarding getters throw again until the next
        // init.
        mCurrentEngine.resetEngine();
        mCurrentEngine = null;
        mEngineState.changeToState(0);
    }

    private void throwExceptionIfStateInvalid() throws IllegalStateException {
        // Tests the wrapper state, not getEngineState(), so after an init that returned non-zero
        // (state 3) calls still reach the engine.
        if (mEngineState.is(0)) {
            throw new IllegalStateException("not init, please wait initEngine success");
        }
    }

    private RTCEngineStateWrapper mEngineState = new RTCEngineStateWrapper();
    /**
     * Built on the same wrapper instance, so each changeToState here changes what isValidStateCall
     * accepts next.
     */
    private RTCEngineStateChecker mEngineStateChecker
            = new RTCEngineStateChecker(mEngineState);
    private RTCBaseEngine mCurrentEngine;
    private RTCEngineParams mParams;
    private Looper mListenerLooper;

    private static final String TAG = "RTCEngineProxy";
}
