/*
 * Called on the GL thread once a surface request finds or makes the SurfaceTexture.
 */
package com.tencent.rtcengine.core.trtc.opengl;

public interface IRTCSurfaceCreatedListener {
    void onSurfaceCreated();
}
