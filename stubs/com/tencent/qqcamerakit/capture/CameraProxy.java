/*
 * Stand-in for the camera kit (com.tencent.qqcamerakit), which drives the device camera. There is
 * no camera here: opening succeeds, the requested preview size is reported as selected, and the
 * preview reports started, each on the caller's camera handler. No frames are delivered.
 */
package com.tencent.qqcamerakit.capture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.tencent.qqcamerakit.common.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the camera id, preview flag and size as plain fields and posts observer events on the
 * given handler; the size stays 1280x720 until setParams gets positive sides, fps settings have no
 * effect, and focus succeeds only while previewing.
 */
public class CameraProxy {
    private static CustomFpsStrategy sCustomFpsStrategy;

    private final Handler mHandler;
    private final List<Observer> mObservers = new CopyOnWriteArrayList<>();
    private CameraSize mPreviewSize = new CameraSize(1280, 720);
    private int mCameraId = -1;
    private boolean mPreviewing;

    public enum CameraType {
        Camera1, Camera2
    }

    public interface CustomFpsStrategy {
        int[] selectFpsRange(List<int[]> fpsRanges, int cameraFPS);
    }

    public interface CameraAutoFocusCallBack {
        void onAutoFocusCallback(boolean result);
    }

    public CameraProxy(Context context, Handler handler) {
        mHandler = handler;
    }

    public static void setCustomFpsStrategy(CustomFpsStrategy strategy) {
        sCustomFpsStrategy = strategy;
    }

    public CameraType getCurrentCameraType() {
        return CameraType.Camera1;
    }

    public void setFixedFpsMode(boolean fixed) {
    }

    public void registerNotify(Observer observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterNotify(Observer observer) {
        mObservers.remove(observer);
    }

    private void notifyAll(final int event, final int errorCode, final String reason, final Object... obj) {
        mHandler.post(() -> {
            for (Observer observer : mObservers) {
                observer.notify(event, errorCode, reason, obj);
            }
        });
    }

    public void openCamera(int cameraId) {
        mCameraId = cameraId;
        notifyAll(1, 0, "open camera " + cameraId);
    }

    public void setParams(CameraSize size, int fps) {
        if (size != null && size.width > 0 && size.height > 0) {
            mPreviewSize = size;
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture, CameraPreviewCallBack callBack) {
        if (mCameraId < 0) {
            notifyAll(3, -1, "camera not open");
            return;
        }
        mPreviewing = true;
        notifyAll(2, 0, "size selected", new CameraSize(mPreviewSize.width, mPreviewSize.height));
        notifyAll(3, 0, "preview started");
    }

    public void stopPreview(boolean sync) {
        mPreviewing = false;
    }

    public void closeCamera(boolean sync) {
        mPreviewing = false;
        mCameraId = -1;
    }

    public void requestCameraFocus(Matrix matrix, final CameraAutoFocusCallBack callBack, int orientation,
            int viewWidth, int viewHeight, int x, int y) {
        final boolean focused = mPreviewing;
        if (callBack != null) {
            mHandler.post(() -> callBack.onAutoFocusCallback(focused));
        }
    }
}
