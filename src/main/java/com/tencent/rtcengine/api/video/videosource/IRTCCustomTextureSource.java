package com.tencent.rtcengine.api.video.videosource;

import android.graphics.SurfaceTexture;

/**
 * A source that the caller draws into through a SurfaceTexture.
 */
public interface IRTCCustomTextureSource extends IRTCVideoBaseSource {
    SurfaceTexture getSurfaceTexture();

    void setFixSize(int width, int height);
}
