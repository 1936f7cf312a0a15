/*
 * Stand-in for the camera kit's preview callback (com.tencent.qqcamerakit). The camera stand-in
 * delivers no preview frames, so nothing is called on it.
 */
package com.tencent.qqcamerakit.capture;

public abstract class CameraPreviewCallBack {
}
