package com.tencent.ilive.videocontrolpanelcomponentinterface;

/** The panel's buttons: play/pause, and replay once the video has ended. */
public enum ButtonType {
    TYPE_PLAY,
    TYPE_REPLAY
}
