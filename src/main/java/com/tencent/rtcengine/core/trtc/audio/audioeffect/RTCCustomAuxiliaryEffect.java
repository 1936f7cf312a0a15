/*
 * Forwards mixing of externally supplied audio frames, and the volume settings for that mix, to
 * the TRTCCloud taken from the engine context. initEffect stores that cloud and resetEffect clears
 * it. Each SDK-backed method is synchronized on the instance and, while the cloud is null, logs a
 * warning and returns without effect. Frames are validated before being converted to the SDK's
 * frame type and mixed.
 */
package com.tencent.rtcengine.core.trtc.audio.audioeffect;

import android.os.Handler;

import com.tencent.rtcengine.api.audio.audioeffect.IRTCCustomAuxiliaryEffect;
import com.tencent.rtcengine.api.audio.data.RTCAudioFrame;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * 外部音频混音相关音频处理实现类。
 */
public class RTCCustomAuxiliaryEffect implements IRTCCustomAuxiliaryEffect, IRTCInnerAudioEffect {

    private static final String TAG = "RTCCustomAuxiliaryEffect";

    /**
     * Divisor that turns the frame's microsecond timestamp into milliseconds, e.g. 2,500,000 us
     * becomes 2500 ms; integer division drops the remainder, so 1,999 us becomes 1 ms.
     */
    private static final int US2MS = 1000;

    // SDK
    private TRTCCloud mTrtcCloud;

    @Override
    public synchronized void setPublishVolume(int value) {
        RTCLog.i(TAG, "setPublishVolume: " + value + ", mTrtcCloud:" + mTrtcCloud);
        if (mTrtcCloud == null) {
            RTCLog.w(TAG, "setPublishVolume: not inited or mTrtcCloud == null.");
            return;
        }
        // The volume is concatenated into the JSON params unchanged, with no range check here; a
        // value of 80 ends the string with "volume":80}}.
        mTrtcCloud.callExperimentalAPI("{\"api\": \"setMixExternalPublishVolume\",\"params\": {\"volume\":"
                + value + "}}");
    }

    @Override
    public synchronized void setLocalVolume(int value) {
        RTCLog.i(TAG, "setLocalVolume: " + value + ", mTrtcCloud:" + mTrtcCloud);
        if (mTrtcCloud == null) {
            RTCLog.w(TAG, "setLocalVolume: not inited or mTrtcCloud == null.");
            return;
        }
        mTrtcCloud.callExperimentalAPI("{\"api\": \"setMixExternalPlayoutVolume\",\"params\": {\"volume\":"
                + value + "}}");
    }

    @Override
    public synchronized void enableMixExternalAudioFrame(boolean enablePublish, boolean enablePlayout) {
        if (mTrtcCloud == null) {
            RTCLog.w(TAG, "enableMixPublish: not inited or mTrtcCloud == null.");
            return;
        }
        mTrtcCloud.enableMixExternalAudioFrame(enablePublish, enablePlayout);
    }

    @Override
    public synchronized void mixExternalAudioFrame(RTCAudioFrame frame) throws IllegalArgumentException {
        // The null check comes before validation, so before initEffect or after resetEffect even
        // an invalid frame is silently ignored rather than rejected.
        if (mTrtcCloud == null) {
            RTCLog.w(TAG, "mixExternalAudioFrame: not inited or mTrtcCloud == null.");
            return;
        }
        if (isInvaildAudioFrame(frame)) {
            throw new IllegalArgumentException("Invaild frame, Data, ChannelLayout, Format, SampleRate?");
        }
        // AudioFrame
        TRTCCloudDef.TRTCAudioFrame frameTrtc = new TRTCCloudDef.TRTCAudioFrame();
        // Only channels, timestamp, sample rate and the first element of the data array are
        // copied; channel layout and format are only checked, not passed on.
        frameTrtc.channel = frame.getChannels();
        frameTrtc.timestamp = frame.getPtsUs() / US2MS;
        frameTrtc.sampleRate = frame.getSampleRate();
        frameTrtc.data = frame.getData()[0];
        mTrtcCloud.mixExternalAudioFrame(frameTrtc);
    }

    /**
     * Returns true, after logging which check failed, for a null frame or null data, a channel
     * layout other than 1 or 2, a format other than 2, or a sample rate that isVaildSampleRate
     * rejects.
     */
    private boolean isInvaildAudioFrame(RTCAudioFrame frame) {
        if (frame == null || frame.getData() == null) {
            RTCLog.w(TAG, "isInvaildAudioFrame: frame == null | frame.getData() == null.");
            return true;
        }
        // channelLayout
        if (frame.getChannelLayout() != 1L
                && frame.getChannelLayout() != 2L) {
            RTCLog.w(TAG, "isInvaildAudioFrame: getChannelLayout = " + frame.getChannelLayout());
            return true;
        }
        // format
        if (frame.getFormat() != 2) {
            RTCLog.w(TAG, "isInvaildAudioFrame: getFormat = " + frame.getFormat());
            return true;
        }
        // sampleRate
        if (!isVaildSampleRate(frame.getSampleRate())) {
            RTCLog.w(TAG, "isInvaildAudioFrame: getSampleRate = " + frame.getSampleRate());
            return true;
        }
        return false;
    }

    @Override
    public synchronized boolean initEffect(ITRTCEngineContext context) {
        // Keeps the context's TRTCCloud for all later calls and reports success without any check.
        mTrtcCloud = context.getTRTCCloud();
        return true;
    }

    @Override
    public synchronized void resetEffect() {
        // After this, every SDK-backed method is a logged no-op until initEffect runs again.
        mTrtcCloud = null;
    }

    private boolean isVaildSampleRate(int sampleRate) {
        return sampleRate == 16000 || sampleRate == 24000 || sampleRate == 32000
                || sampleRate == 44100 || sampleRate == 48000;
    }

    @Override
    public void setListenerHandler(Handler handler) {
    }

    @Override
    public String description() {
        return "RTCCustomAuxiliaryEffect";
    }
}
