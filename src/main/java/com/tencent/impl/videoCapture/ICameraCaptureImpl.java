/*
 * Declares a camera capture contract like CameraCapture, with its own parameter and callback types
 * plus CameraChangeCallback for camera changes.
 */
package com.tencent.impl.videoCapture;

import android.graphics.ImageFormat;
import android.graphics.Rect;

public interface ICameraCaptureImpl {


	public static final int CAMERA_NONE = -1;
	public static final int CAMERA_FRONT = 0;
	public static final int CAMERA_BACK = 1;
	public static final int CAMERA_COUNT_MAX = 2;

	/**
	 * Interface fields are implicitly final, so this is the constant 0.
	 */
	public static int nativeObj = 0;

	/**
	 * Defaults are applied only when InitDefaultParameter is called; a new instance has zero size,
	 * zero fps and cameraId -1.
	 */
	public class VideoCaptureParameter {
		public int width = 0;
		public int height = 0;
		public int fps = 0;
		public int cameraId = -1;
		public int format = 0;

		/**
		 * Package-private, so only classes in this package can apply these defaults.
		 */
		void InitDefaultParameter() {
			width = 640;
			height = 368;
			fps = 10;
			cameraId = 0;
			format = ImageFormat.NV21;
		}
	}

	public static interface CaptureCommonCallback {
		public void onComplete(int cameraId, int result);
	}

	/**
	 * An abstract class, so receivers extend it rather than implement it.
	 */
	public static abstract class CaptureFrameCallback {
		public abstract void onFrameReceive(int cameraId, byte[] data,
				int width, int height, int format);
	}

	/**
	 * Concrete with an empty handler, so the base class ignores changes and subclasses override
	 * onCameraChange.
	 */
	public static class CameraChangeCallback {
		public void onCameraChange(int cameraId) {
		}
	}

	void setCaptureFrameCallback(CaptureFrameCallback case1);

	void setCaptrueSize(int with, int height);

	void setCaptrueFps(int fps);

	void setFocus(Rect focusRect);

	VideoCaptureParameter getCaptureParameter();

	void setCameraChangeCallback(CameraChangeCallback callback);

	void start(int localCameraId, CaptureCommonCallback captureCommonCallback);

	void stop(CaptureCommonCallback captureCommonCallback);

	void switchCamera(int switchCameraId,
			CaptureCommonCallback captureCommonCallback);

	public boolean isCapturing();

	public boolean isMirror();

	public int getCameraNum();
}
