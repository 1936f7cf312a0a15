package com.tencent.ilivesdk.trtcservice.interfaces;

/** Mixes the sound of a video watched together (accompany mode) into the anchor's push. */
public interface TRTCAccompanyAuxiliaryServiceInterface {
    void enterAccompanyMode();

    void exitAccompanyMode();

    void onExternalAudioFrame(TRTCAudioFrameBuffer audioFrameBuffer);

    void setVolume(int volume);
}
