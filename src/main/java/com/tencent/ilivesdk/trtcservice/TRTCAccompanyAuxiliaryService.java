/*
 * The three setters must supply the engine and the auxiliary effect before enterAccompanyMode.
 * That method attaches the effect to the engine's audio effect control, turns on mixing and sets
 * the mode flag. onExternalAudioFrame converts a player frame into an RTCAudioFrame and mixes it
 * only while that flag is set. exitAccompanyMode turns mixing off but leaves the effect attached.
 */
package com.tencent.ilivesdk.trtcservice;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCAccompanyAuxiliaryServiceInterface;
import com.tencent.ilivesdk.trtcservice.interfaces.TRTCAudioFrameBuffer;
import com.tencent.rtcengine.api.IRTCEngine;
import com.tencent.rtcengine.api.audio.audioeffect.IRTCCustomAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.data.RTCAudioFrame;

/**
 * Watch-together audio: while in accompany mode the film's decoded audio frames are mixed into
 * the published stream and the local playout through the engine's custom auxiliary effect.
 */
public class TRTCAccompanyAuxiliaryService implements TRTCAccompanyAuxiliaryServiceInterface {
    private static final String TAG = "TRTCAccompanyAuxiliary";
    private LogInterface logInterface;
    private IRTCEngine trtcEngine;
    private IRTCCustomAuxiliaryEffect auxiliaryEffect;
    /**
     * True only after a successful enterAccompanyMode; it gates both exit and frame mixing.
     */
    private boolean inAccompanyMode;

    public void setLogInterface(LogInterface logInterface) {
        this.logInterface = logInterface;
    }

    public void setTRTCEngine(IRTCEngine engine) {
        this.trtcEngine = engine;
    }

    public void setRTCAuxiliaryEffect(IRTCCustomAuxiliaryEffect effect) {
        this.auxiliaryEffect = effect;
    }

    /**
     * Messages are silently dropped until setLogInterface has supplied a logger.
     */
    private void log(String msg) {
        if (logInterface != null) {
            logInterface.i(TAG, msg);
        }
    }

    @Override
    public void enterAccompanyMode() {
        // When the engine or the effect is missing, the mode stays off, so later frames are
        // dropped and exit does nothing.
        if (trtcEngine == null || auxiliaryEffect == null) {
            log("enterAccompanyMode: no engine or effect");
            return;
        }
        trtcEngine.getAudioEffectCtrl().setAuxiliaryEffect(auxiliaryEffect);
        auxiliaryEffect.enableMixExternalAudioFrame(true, true);
        inAccompanyMode = true;
        log("enterAccompanyMode");
    }

    @Override
    public void exitAccompanyMode() {
        // An exit without a successful enter returns here, before auxiliaryEffect is touched.
        if (!inAccompanyMode) {
            return;
        }
        inAccompanyMode = false;
        auxiliaryEffect.enableMixExternalAudioFrame(false, false);
        log("exitAccompanyMode");
    }

    /** Frames that arrive outside accompany mode are dropped. */
    @Override
    public void onExternalAudioFrame(TRTCAudioFrameBuffer buffer) {
        if (!inAccompanyMode || buffer == null || buffer.data == null) {
            return;
        }
        // The timestamp goes from milliseconds to microseconds: ptsMs 40 becomes 40000 us.
        // buffer.size is used as the line size, and the long channel layout is narrowed to int.
        RTCAudioFrame frame = new RTCAudioFrame.Builder()
                .setData(buffer.data)
                .setLineSize(buffer.size)
                .setFormat(buffer.format)
                .setChannels(buffer.channels)
                .setChannelLayout((int) buffer.channelLayout)
                .setSampleRate(buffer.sampleRate)
                .setTimeStampUs(buffer.ptsMs * 1000L)
                .build();
        auxiliaryEffect.mixExternalAudioFrame(frame);
    }

    @Override
    public void setVolume(int volume) {
        if (auxiliaryEffect == null) {
            return;
        }
        // The same volume goes to the published mix and to local playout, and it applies whether
        // or not accompany mode is on.
        auxiliaryEffect.setPublishVolume(volume);
        auxiliaryEffect.setLocalVolume(volume);
    }
}
