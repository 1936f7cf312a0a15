package com.tencent.ilive.videocontrolpanelcomponent.view;

import com.tencent.ilive.videocontrolpanelcomponentinterface.SeekType;

/** Told where the progress bar's thumb was dragged to, in milliseconds, while dragging and when let go. */
public interface SeekListener {
    void onSeek(long positionMs, SeekType type);
}
