/*
 * Tracks the device's rotation from accelerometer readings and exposes it as a camera config
 * orientation. start registers for readings using the context from LightSDKUtils, and does nothing
 * if that context is unset or the device has no accelerometer. stop unregisters. Sensor callbacks
 * write the orientation while other threads may read it, which is why the field is volatile.
 */
package com.tencent.ilive.effect.light.render.light;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.light.CameraConfig;

/** Follows the phone's rotation by the accelerometer, for the engine's face detection. */
public class LightSensorUtils implements SensorEventListener {
    private SensorManager mSensorManager;
    /**
     * Stays at ROTATION_0 until the first reading arrives.
     */
    private volatile CameraConfig.DeviceCameraOrientation mOrientation = CameraConfig.DeviceCameraOrientation.ROTATION_0;

    public void start() {
        Context context = LightSDKUtils.getContext();
        if (context == null) {
            return;
        }
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            // Cleared so that a second call to stop does nothing.
            mSensorManager = null;
        }
    }

    /** A landscape page is turned a quarter from the sensor's reading. */
    public CameraConfig.DeviceCameraOrientation getOrientation(boolean isLandscape) {
        if (!isLandscape) {
            return mOrientation;
        }
        CameraConfig.DeviceCameraOrientation[] values = CameraConfig.DeviceCameraOrientation.values();
        // Moves one step forward in the enum's declared order and wraps at the end, so the result
        // depends on that declaration order.
        return values[(mOrientation.ordinal() + 1) % values.length];
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // The axis with the larger magnitude decides the orientation. For example, x=9.5, y=0.3
        // gives ROTATION_90, and x=-0.2, y=-9.7 gives ROTATION_180. Equal magnitudes fall through
        // to the y branch.
        if (Math.abs(x) > Math.abs(y)) {
            mOrientation = x > 0 ? CameraConfig.DeviceCameraOrientation.ROTATION_90
                    : CameraConfig.DeviceCameraOrientation.ROTATION_270;
        } else {
            mOrientation = y > 0 ? CameraConfig.DeviceCameraOrientation.ROTATION_0
                    : CameraConfig.DeviceCameraOrientation.ROTATION_180;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
