/*
 * Covers starting capture with a camera id, pausing, resuming, switching and stopping it, mirror
 * and focus settings, and reading the resolution and camera id; its event listener type is
 * IRTCCameraEventListener.
 */
package com.tencent.rtcengine.api.video.videosource;

import android.graphics.Point;
import android.util.Size;

/**
 * The camera source; camera id 1 is the front camera, 2 the back one.
 */
public interface IRTCCameraCaptureSource extends IRTCVideoBaseSource {
    void setCameraEventListener(IRTCCameraEventListener listener);

    void startCapture(int cameraId);

    void stopCapture();

    void pauseCapture();

    void resumeCapture();

    void switchCamera();

    boolean isFrontCamera();

    void setCameraFocusPosition(Point point);

    boolean isMirrorSupported();

    void setMirror(boolean isMirror);

    boolean isMirror();

    Size getCameraResolution();

    int getCameraId();
}
