/*
 * Controls local microphone capture through the TRTCCloud taken from the engine context.
 * initSource must succeed before startMic, ear monitoring, capture volume, mute or route calls;
 * until then those calls throw IllegalStateException. resetSource undoes initialisation: it stops
 * local audio, clears TRTC's audio frame listener and drops the cloud reference. The capture frame
 * listener and the system volume type may be set at any time: the listener is stored and handed to
 * the audio frame manager at init (or at once if already initialised), and the volume type is
 * applied on the next startMic.
 */
package com.tencent.rtcengine.core.trtc.audio.audiosource;

import android.os.Handler;

import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.rtcengine.api.audio.audiosource.IRTCAudioBaseSource;
import com.tencent.rtcengine.api.audio.audiosource.IRTCMicSource;
import com.tencent.rtcengine.core.commondata.RTCOptionalConfig;
import com.tencent.rtcengine.core.trtc.engine.IRTCAudioFrameManager;
import com.tencent.rtcengine.core.trtc.engine.ITRTCEngineContext;
import com.tencent.rtcengine.core.trtc.utils.RTCConvertHelper;
import com.tencent.rtcengine.core.utils.RTCLog;
import com.tencent.trtc.TRTCCloud;

public class RTCMicSource implements IRTCMicSource, IRTCInnerAudioSource {

    private static final String TAG = "RTCMicSource";

    /**
     * Returned by getAudioCaptureVolume when not initialised or when no cloud is held.
     */
    private static final int INVALID_INT_VALUE = -1;

    /**
     * Set true only by startMic, after startLocalAudio has been called; stopMic, resetSource and a
     * successful initSource set it false.
     */
    private boolean mIsMicEnable = false;
    /**
     * Makes initSource and resetSource idempotent, and is checked by every call that throws on bad
     * state.
     */
    private boolean mIsInited = false;

    // trtc cloud引用
    private TRTCCloud mTRTCCloud;

    // 音频数据回包  RTC frame 监听器
    private IRTCAudioBaseSource.IRTCAudioFrameOutListener mOutAudioListener = null;

    /**
     * Taken from the engine context at init and may be null, in which case the frame listener is
     * only stored.
     */
    private IRTCAudioFrameManager mAudioFrameManager = null;

    /**
     * Held until startMic converts and applies it; resetSource sets it back to 0, so a type chosen
     * before a reset is lost.
     */
    private int mCurrentSystemVolumeType = 0;

    @Override
    public boolean initSource(ITRTCEngineContext engineContext) {
        RTCLog.i(TAG, "Api Call : init:" + engineContext + ", init state:" + mIsInited);
        // A repeat init returns true without reading the new context, so a different context is
        // ignored until resetSource runs.
        if (mIsInited) {
            RTCLog.i(TAG, "return, source was inited");
            return true;
        }

        // On failure no field changes and mIsInited stays false, so a later init can retry.
        if (engineContext == null || engineContext.getTRTCCloud() == null) {
            RTCLog.i(TAG, "return, engineContext or trtcCloud is null");
            return false;
        }

        mTRTCCloud = engineContext.getTRTCCloud();
        mIsMicEnable = false;

        mAudioFrameManager = engineContext.getRTCAudioFrameManager();
        if (mAudioFrameManager != null) {
            // Applies a listener set before init; a null listener is passed on as well.
            mAudioFrameManager.setAudioFrameOutListener(mOutAudioListener);
        }

        mIsInited = true;
        return true;
    }

    @Override
    public void resetSource() {
        RTCLog.i(TAG, "Api Call : unInit, init state:" + mIsInited);
        if (!mIsInited) {
            RTCLog.i(TAG, "return, source is not inited");
            return;
        }

        mCurrentSystemVolumeType = 0;

        // TRTC's frame listener is cleared directly on the cloud here, not through the frame
        // manager.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.setAudioFrameListener(null);
            mTRTCCloud = null;
        }
        mIsMicEnable = false;
        mIsInited = false;
    }

    @Override
    public void startMic(int quality) throws IllegalStateException {
        RTCLog.i(TAG, "Api Call : startMic, init state:" + mIsInited);
        // Throws before any cloud call, so a failed check leaves mIsMicEnable unchanged.
        throwExceptionIfStateInvalid();

        // Volume evaluation interval comes from the optional config and is cast to int.
        mTRTCCloud.enableAudioVolumeEvaluation(
                (int) RTCOptionalConfig.AudioOptionalConfig.getIntervalMs());
        // The stored volume type is applied only here, so calling setSystemVolumeType after
        // startMic takes effect only on the next startMic.
        mTRTCCloud.setSystemVolumeType(
                RTCConvertHelper.convertAudioSystemVolumeType(mCurrentSystemVolumeType));
        // Quality is mapped first: for example 0 or 5 becomes 2, while 1 and 3 pass through.
        mTRTCCloud.startLocalAudio(getTRTCAudioQuality(quality));
        mIsMicEnable = true;
    }

    @Override
    public void stopMic() {
        RTCLog.i(TAG, "Api Call : stopMic, init state:" + mIsInited);
        // Unlike startMic, this returns quietly instead of throwing when not initialised.
        if (!mIsInited || mTRTCCloud == null) {
            RTCLog.i(TAG, "not inited, return");
            return;
        }

        mTRTCCloud.stopLocalAudio();
        mIsMicEnable = false;
    }

    @Override
    public boolean isMicEnable() {
        return mIsMicEnable;
    }

    @Override
    public void enableVoiceEarMonitor(boolean isEnable) throws IllegalStateException {
        RTCLog.i(TAG, "Api Call : enableVoiceEarMonitor:" + isEnable + ", init state:" + mIsInited);
        throwExceptionIfStateInvalid();
        mTRTCCloud.enableAudioEarMonitoring(isEnable);
    }

    @Override
    public void setVoiceEarMonitorVolume(int volume) throws IllegalStateException {
        RTCLog.i(
                TAG,
                "Api Call : setVoiceEarMonitorVolume:" + volume + ", init state:" + mIsInited);
        throwExceptionIfStateInvalid();
        // If the effect manager is null, the volume is silently dropped.
        TXAudioEffectManager manager = mTRTCCloud.getAudioEffectManager();
        if (manager != null) {
            manager.setVoiceEarMonitorVolume(volume);
        }
    }

    @Override
    public void setAudioCaptureVolume(int volume) throws IllegalStateException {
        RTCLog.i(
                TAG,
                "Api Call : setAudioCaptureVolume:" + volume + ", init state:" + mIsInited);
        throwExceptionIfStateInvalid();
        mTRTCCloud.setAudioCaptureVolume(volume);
    }

    @Override
    public int getAudioCaptureVolume() {
        if (mIsInited && mTRTCCloud != null) {
            return mTRTCCloud.getAudioCaptureVolume();
        }
        return INVALID_INT_VALUE;
    }

    @Override
    public void muteLocalMic(boolean isMute) throws IllegalStateException {
        RTCLog.i(TAG, "Api Call : muteLocalMic:" + isMute + ", init state:" + mIsInited);
        throwExceptionIfStateInvalid();
        mTRTCCloud.muteLocalAudio(isMute);
    }

    @Override
    public void setAudioRoute(int route) throws IllegalStateException {
        RTCLog.i(TAG, "Api Call : setAudioRoute:" + route + ", init state:" + mIsInited);
        throwExceptionIfStateInvalid();
        mTRTCCloud.setAudioRoute(trtcRouteType(route));
    }

    /**
     * 设置音频数据回调；已初始化时同时注册到音频帧管理器
     */
    @Override
    public void setCaptureFrameOutListener(
            IRTCAudioBaseSource.IRTCAudioFrameOutListener captureFrameOutListener) {
        RTCLog.i(
                TAG,
                "Api Call : setOnCaptureFrameOutListener:"
                        + captureFrameOutListener
                        + ", init state:"
                        + mIsInited);
        // Stored even before init so that initSource can apply it later.
        this.mOutAudioListener = captureFrameOutListener;
        if (mIsInited && mTRTCCloud != null) {
            if (mAudioFrameManager != null) {
                mAudioFrameManager.setAudioFrameOutListener(mOutAudioListener);
            }
        }
    }

    @Override
    public void setSystemVolumeType(int systemVolumeType) {
        mCurrentSystemVolumeType = systemVolumeType;
    }

    /**
     * Both failure cases throw with the same message, so callers cannot tell them apart.
     */
    private void throwExceptionIfStateInvalid() throws IllegalStateException {
        if (!mIsInited) {
            throw new IllegalStateException("audio source is not set to audio source ctrl");
        }

        if (mTRTCCloud == null) {
            throw new IllegalStateException("audio source is not set to audio source ctrl");
        }
    }

    // 1 和 3 原样传给 TRTC，其余一律按 2 处理
    private int getTRTCAudioQuality(int quality) {
        int qualityValue = 2;
        if (quality == 1) {
            qualityValue = 1;
        } else if (quality == 3) {
            qualityValue = 3;
        }
        return qualityValue;
    }

    /**
     * Route 1 is passed as 1; every other value, including negatives, becomes 0.
     */
    private int trtcRouteType(int routetype) {
        if (routetype == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void pauseSource() throws IllegalStateException {
    }

    @Override
    public void resumeSource() throws IllegalStateException {
    }

    @Override
    public void setListenerHandler(Handler handler) {

    }
}
