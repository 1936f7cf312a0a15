package com.tencent.rtcengine.core.trtc.opengl;

import android.graphics.SurfaceTexture;

import com.tencent.rtcengine.api.videoprocess.IRTCEGLContextWrapper;

/**
 * Gives a video source the SurfaceTexture (over an external OES texture) to draw into.
 */
public interface IRTCSurfaceProvider {
    void setOnSurfaceCreatedListener(IRTCSurfaceCreatedListener listener);

    /** Makes the SurfaceTexture on the GL thread, then tells the listener. */
    void requestCreateSurface();

    SurfaceTexture getSurfaceTexture();

    IRTCEGLContextWrapper getEglContext();

    int getOesTextureId();

    /** Latches the newest frame into the OES texture; call on the GL thread. */
    void updateSurfaceTexture();
}
