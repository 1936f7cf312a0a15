package com.tencent.ilive.videocontrolpanelcomponentinterface;

import android.graphics.Rect;

import com.tencent.ilive.uicomponent.UIOuter;

/** The watch-together video's play/pause, replay, loading and progress controls. */
public interface VideoControlPanelComponent extends UIOuter {
    void setButtonClickListener(ComponentEventListener listener);

    void showPanel();

    void hidePanel();

    void showPlayButton();

    void showPauseButton();

    void showReplayState();

    void hideReplayState();

    void showVideoLoading();

    void hideVideoLoading();

    void setDuration(long durationMs);

    void setCurrentPosition(long positionMs);

    /** Places the controls over the video's display rectangle (null keeps them where they are). */
    void fixControlLocation(Rect displayRect);

    void onSwitchLandscape(boolean isLandscape);
}
