package com.tencent.qqsports.tvproj.projection.util;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * Camera choice and orientation for the code-scanning page.
 */
public class CameraUtil {
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    /**
     * The index of the first camera that faces the given way (FACING_FRONT or FACING_BACK), or 0
     * when none does.
     */
    public static int setCamera(int facing) {
        int wanted = facing == FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The clockwise rotation in degrees that makes the camera's preview upright on the activity's
     * current display rotation.
     */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public static boolean isSupportAutoFocus(Camera.Parameters parameters) {
        List<String> modes = parameters != null ? parameters.getSupportedFocusModes() : null;
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }
}
