/*
 * Gives every IRTCEngine method a do-nothing body, so a concrete engine overrides only what it
 * needs: int calls return 0, boolean calls return false, controller getters return null and void
 * calls do nothing. It also adds initEngine(Context, RTCEngineParams), which is the overload
 * RTCEngineProxy calls on the concrete engine. Because the proxy treats a return of 0 from that
 * call as success, an engine that does not override it is counted as initialized.
 */
package com.tencent.rtcengine.core.enginewrapper;

import android.content.Context;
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

public abstract class RTCBaseEngine implements IRTCEngine {
    /**
     * Not part of IRTCEngine; the proxy calls this overload rather than initEngine(params), so a
     * subclass must override this one for its setup to run.
     */
    public int initEngine(Context context, RTCEngineParams params) throws IllegalArgumentException, IllegalStateException {
        return 0;
    }

    @Override
    public int initEngine(RTCEngineParams params) throws IllegalArgumentException, IllegalStateException {
        return 0;
    }

    @Override
    public void resetEngine() {

    }

    @Override
    public boolean setListenerLooper(Looper looper) {
        return false;
    }

    @Override
    public int getEngineState() {
        // The proxy reports this value as its own state, so an engine that keeps this default
        // stays at 0 and the proxy keeps accepting setListenerLooper.
        return 0;
    }

    @Override
    public boolean isEngineInitSuccess() {
        return false;
    }

    @Override
    public void setVideoQuality(RTCVideoQualityParams qualityParams) throws IllegalStateException {

    }

    @Override
    public IRTCRoomCtrl getRoomCtrl() throws IllegalStateException {
        return null;
    }

    @Override
    public IRTCVideoSourceCtrl getVideoSourceCtrl() throws IllegalStateException {
        return null;
    }

    @Override
    public IRTCAudioSourceCtrl getAudioSourceCtrl() throws IllegalStateException {
        return null;
    }

    @Override
    public IRTCLocalRenderCtrl getLocalRenderCtrl() throws IllegalStateException {
        return null;
    }

    @Override
    public IRTCAudioEffectCtrl getAudioEffectCtrl() throws IllegalStateException {
        return null;
    }

    @Override
    public IRTCVideoPreProcessorCtrl getVideoPreProcessorCtrl() throws IllegalStateException {
        return null;
    }

    @Override
    public IRTCProxyFactory getRTCProxyFactory() throws IllegalStateException {
        return null;
    }

    @Override
    public void setOptionalParam(RTCOptionalParam params) throws IllegalStateException {

    }
}
