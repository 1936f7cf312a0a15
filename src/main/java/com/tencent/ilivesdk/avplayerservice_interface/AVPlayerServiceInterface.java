package com.tencent.ilivesdk.avplayerservice_interface;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** A video player shown in a container view: set the params, prepare, play, pause, seek, stop. */
public interface AVPlayerServiceInterface extends ServiceBaseInterface {
    void init(Context context, FrameLayout parentContainer);

    void uninit();

    void setParams(PlayerParams playerParams);

    void setPlayerSurface();

    void preparePlay();

    void startPlay();

    void pausePlay();

    void resumePlay();

    void stopPlay();

    void resetPlayer();

    boolean isPaused();

    void seekTo(int positionMs);

    long getCurrentPositionMs();

    long getVideoDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    /** Where the picture is drawn inside the container. */
    Rect getDisplayViewRect();

    /** 0 fits the whole picture in the container, 1 fills the width. */
    void setPortraitVideoFillMode(int mode);

    void onScreenOrientationChange(boolean isLandscape);

    /** Volume of the played audio, 0 to 1. */
    void setAudioGainRatio(float ratio);

    void setPlayerStatusListener(PlayerStatusListener playerStatusListener);
}
