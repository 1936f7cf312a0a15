/*
 * Declares the camera capture contract: size, frame rate and focus setters, state queries, and
 * start, stop and switchCamera, which report an ErrorCode result through CaptureCommonCallback.
 * Frames go to a CaptureFrameCallback. CaptureCommonCallbackRunnable packs a completion into a
 * Runnable so it can be run elsewhere.
 */
package com.tencent.impl.videoCapture;

import android.graphics.ImageFormat;
import android.graphics.Rect;

public interface CameraCapture {
    /**
     * The constructor overwrites the zero field values with 640x368, 10 fps, camera 0 and NV21.
     */
    public class VideoCaptureParameter {
        public int width = 0;
        public int height = 0;
        public int fps = 0;
        public int cameraId = -1;
        public int format = 0;

        public VideoCaptureParameter() {
            width = 640;
            height = 368;
            fps = 10;
            cameraId = 0;
            format = ImageFormat.NV21;
        }
    }

    /**
     * Result values passed to CaptureCommonCallback.onComplete; 0 means success.
     */
    public interface ErrorCode {
        int OK = 0;
        int CAMERA_FAIL = 1000;
        int CAMERA_HAS_OPENED = 1001;
        int CAMERA_INVALID_ARGUMENT = 1002;
    }

    /**
     * Camera ids: front is 0, back is 1, -1 means none, with at most two cameras.
     */
    public static final int CAMERA_NONE = -1;
    public static final int CAMERA_FRONT = 0;
    public static final int CAMERA_BACK = 1;
    public static final int CAMERA_COUNT_MAX = 2;

    void setCaptureSize(int with, int height);

    void setCaptureFps(int fps);

    void setFocus(Rect focusRect);

    public boolean isCapturing();

    public boolean isMirror();

    public int getCameraNum();

    void setCaptureFrameCallback(CaptureFrameCallback case1);

    VideoCaptureParameter getCaptureParameter();


    void start(int localCameraId, CaptureCommonCallback captureCommonCallback);

    void stop(CaptureCommonCallback captureCommonCallback);

    void switchCamera(int switchCameraId, CaptureCommonCallback captureCommonCallback);

    public static interface CaptureCommonCallback {
        public void onComplete(int cameraId, int result);
    }

    public static interface CaptureFrameCallback {
        public abstract void onFrameReceive(int cameraId, byte[] data, int width, int height, int format);
    }

    /**
     * Stores camera id and result when built and reports them when run; with a null callback it
     * does nothing.
     */
    public class CaptureCommonCallbackRunnable implements java.lang.Runnable {
        int mCameraId = 0;
        CaptureCommonCallback mCallback = null;
        int mResult = 0;

        /**
         * Package-private, so only classes in this package can create it.
         */
        CaptureCommonCallbackRunnable(int cameraId, int result, CaptureCommonCallback callback) {
            this.mCameraId = cameraId;
            this.mCallback = callback;
            this.mResult = result;
        }

        public void run() {
            if (mCallback != null) {
                mCallback.onComplete(mCameraId, mResult);
            }
        }
    }
}
