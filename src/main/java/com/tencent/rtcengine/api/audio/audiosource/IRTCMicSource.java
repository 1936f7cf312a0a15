/*
 * Starts and stops microphone capture at a quality level. It also sets capture volume, muting,
 * in-ear monitoring, audio route and system volume type. Captured frames go to the listener set
 * with setCaptureFrameOutListener.
 */
package com.tencent.rtcengine.api.audio.audiosource;

/**
 * The microphone source.
 */
public interface IRTCMicSource extends IRTCAudioBaseSource {
    void startMic(int quality);

    void stopMic();

    boolean isMicEnable();

    void enableVoiceEarMonitor(boolean isEnable);

    void setVoiceEarMonitorVolume(int volume);

    void setAudioCaptureVolume(int volume);

    int getAudioCaptureVolume();

    void muteLocalMic(boolean isMute);

    void setAudioRoute(int route);

    void setCaptureFrameOutListener(IRTCAudioFrameOutListener captureFrameOutListener);

    void setSystemVolumeType(int systemVolumeType);
}
