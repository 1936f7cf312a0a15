/*
 * Implements the microphone interface on the audio controller of the shared AVContext from
 * AVContextModel. start and stop record the wanted state and call enableMic. enableMic switches
 * the audio category, asks the controller to turn the mic on or off, and reports a result code to
 * the caller's callback, mostly from the controller's asynchronous completion. enableSpeaker does
 * the same for playback, and isRunning reflects the last start or stop call rather than the
 * device. The volume, capture type and parameter methods return fixed values or do nothing.
 */
package com.tencent.impl;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IMicrophone;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;

public class AudioCapture implements IMicrophone {
    private static final String TAG = "OpenSdk|AudioCapture";
    /**
     * Set by start and stop before enableMic runs, so it holds the requested state even when
     * enabling fails.
     */
    private boolean mEnableMicrophone;
    private IStreamPacket mPacket = null;

    @Override
    public void start(CaptureCallback callback) {
        this.mEnableMicrophone = true;
        enableMic(true, callback);
    }

    @Override
    public void stop(CaptureCallback callback) {
        LogUtils.getLogger().i(TAG, "AudioCapture ---> stop");
        this.mEnableMicrophone = false;
        enableMic(false, callback);
    }

    /**
     * Needs a live AVContext, which it dereferences without a check; mic state 1 counts as on and
     * any other value as off.
     */
    public boolean IsMicEnable() {
        int result = AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState();
        AVContextModel.getInstance().getAVContext().getAudioCtrl();
        if (result == 1) {
            return true;
        }
        return false;
    }

    /**
     * synchronized so concurrent start and stop calls change category and mic state one at a time;
     * without a context or room nothing changes and the callback, if any, gets 0.
     */
    public synchronized void enableMic(boolean isEnable, final CaptureCallback callback) {
        int nResultChangeAudioCategory;
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            if (callback != null) {
                LogUtils.getLogger().e(TAG, "AudioCapture --->   enableMic : room is null || AVcontext is null");
                callback.onComplete(0);
            }
            return;
        }
        if (isEnable) {
            // Category 1 is requested before enabling and 2 before disabling; the returned code is
            // only logged.
            nResultChangeAudioCategory = AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(1);
        } else {
            nResultChangeAudioCategory = AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(2);
        }
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().i(TAG, "enableMic isEnable = " + isEnable + " AVContext = null");
        } else {
            LogUtils.getLogger().e(TAG, "enableMic " + isEnable + " nResultChangeAudioCategory=" + nResultChangeAudioCategory);
            // The controller reports the outcome later through this callback, which forwards
            // errCode to the caller.
            boolean result = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(isEnable, new AVAudioCtrl.EnableMicCompleteCallback() {
                @Override
                protected void onComplete(boolean result, int errCode) {
                    super.onComplete(result, errCode);
                    CaptureCallback captureCallback = callback;
                    if (captureCallback != null) {
                        captureCallback.onComplete(errCode);
                    }
                    LogUtils.getLogger().e(AudioCapture.TAG, "enableMic onComplete: enable={}, code={}", Boolean.valueOf(result), Integer.valueOf(errCode));
                }
            });
            // A false return means the request was not accepted: the caller gets -100000000 at
            // once and the current mic state is logged.
            if (!result && callback != null) {
                callback.onComplete(-100000000);
            }
            if (!result) {
                int result2 = AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState();
                AVContextModel.getInstance().getAVContext().getAudioCtrl();
                if (result2 != 1) {
                    LogUtils.getLogger().e(TAG, "enableMic MicState close and enable={}", Boolean.valueOf(isEnable));
                } else {
                    LogUtils.getLogger().e(TAG, "enableMic MicState  open");
                }
            }
        }
    }

    public void enableSpeaker(boolean isEnable) {
        LogUtils.getLogger().i(TAG, "AudioCapture enableSpeaker ====########===== isEnable=" + isEnable);
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            LogUtils.getLogger().d(TAG, "enableSpeaker isEnable = " + isEnable + " AVContext = null");
            return;
        }
        // The audio output mode is set to 1 after the speaker request whether or not it succeeded;
        // the outcome is only logged.
        boolean result = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(isEnable, new AVAudioCtrl.EnableSpeakerCompleteCallback());
        AVContextModel.getInstance().getAVContext().getAudioCtrl().setAudioOutputMode(1);
        if (result) {
            LogUtils.getLogger().d(TAG, "enableSpeaker isEnable = " + isEnable + " success result = " + result);
            return;
        }
        LogUtils.getLogger().d(TAG, "enableSpeaker isEnable = " + isEnable + "failed result = " + result);
    }

    @Override
    public void setOnCaptureListener(IStreamPacket dataSource) {
        this.mPacket = dataSource;
    }

    @Override
    public int getMicCapType() {
        return -1;
    }

    @Override
    public void setCaptureParameter(IParam param) {
    }

    @Override
    public void setVolume(long volume) {
    }

    @Override
    public long getVolume() {
        return 0;
    }

    @Override
    public long getDynamicVolume(long mediaVolume) {
        return 0;
    }

    @Override
    public boolean isRunning() {
        return this.mEnableMicrophone;
    }
}
