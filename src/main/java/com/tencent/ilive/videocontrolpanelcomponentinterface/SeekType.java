package com.tencent.ilive.videocontrolpanelcomponentinterface;

/** A seek while the thumb is dragged, or the seek where the drag ended. */
public enum SeekType {
    TYPE_SEEK,
    TYPE_SEEK_END
}
