/*
 * Stand-in for the camera kit's event observer (com.tencent.qqcamerakit): events are 1 camera
 * opened, 2 preview size selected (obj[0] the CameraSize), 3 preview started; errorCode 0 is
 * success.
 */
package com.tencent.qqcamerakit.common;

public interface Observer {
    void notify(int event, int errorCode, String reason, Object... obj);
}
