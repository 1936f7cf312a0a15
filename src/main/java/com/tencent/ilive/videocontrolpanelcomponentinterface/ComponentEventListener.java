package com.tencent.ilive.videocontrolpanelcomponentinterface;

/** Told of the panel's button taps and progress-bar seeks. */
public interface ComponentEventListener {
    void onClick(ButtonType type);

    void onSeek(long seek, SeekType type);
}
