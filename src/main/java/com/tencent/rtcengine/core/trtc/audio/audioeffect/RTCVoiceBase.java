/*
 * Shared attach and detach logic for voice effects. initEffect keeps the context's SDK, and
 * resetEffect drops both the SDK and the listener handler, so subclasses refuse changes until they
 * are attached again.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.os.Handler;

import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.trtc.TRTCCloud;

/**
 * Base of the voice effects: holds the SDK while the effect is attached to the engine.
 */
public abstract class RTCVoiceBase implements IRTCInnerAudioEffect {
    protected TRTCCloud mTrtcCloud;
    protected Handler mListenerHandler;

    @Override
    public void setListenerHandler(Handler handler) {
        mListenerHandler = handler;
    }

    @Override
    public boolean initEffect(ITRTCEngineContext context) {
        // When the context or its SDK is missing, the call fails and changes nothing.
        if (context == null || context.getTRTCCloud() == null) {
            return false;
        }
        mTrtcCloud = context.getTRTCCloud();
        return true;
    }

    @Override
    public void resetEffect() {
        mTrtcCloud = null;
        mListenerHandler = null;
    }
}
