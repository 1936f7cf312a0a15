package com.tencent.tmgp.screencapmutecomponent_interface;

/**
 * Two callbacks: one starts the audio, the other stops it.
 */
public interface ScreenCapMuteComponentAdapter {
    void onStartAudio();

    void onStopAudio();
}
