/*
 * Classifies the phone's rough orientation from the orientation sensor and keeps the latest result
 * for callers to read. onCreate must run first, because it gets the SensorManager and the default
 * TYPE_ORIENTATION sensor that register uses. After register, every sensor event replaces
 * mCurOrientation, which getOrientation returns. After unRegister, the last result stays in place.
 */
package com.tencent.ilivesdk.phoneorientationservice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.ilivesdk.phoneorientationservice_interface.PhoneOrientationServiceAdapter;
import com.tencent.ilivesdk.phoneorientationservice_interface.PhoneOrientationServiceInterface;

public class PhoneOrientationService implements PhoneOrientationServiceInterface, SensorEventListener{

    private final String TAG = "PhoneOrientationService";
    private PhoneOrientationServiceAdapter mAdapter;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Reported until the first sensor event arrives.
     */
    private Orientation mCurOrientation = Orientation.PORTRAIT;

    public PhoneOrientationService() {

    }

    @Override
    public void setAdapter(PhoneOrientationServiceAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public Orientation getOrientation() {
        return mCurOrientation;
    }

    @Override
    public void onCreate(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void register() {
        // SENSOR_DELAY_UI sets the callback rate; each event goes to onSensorChanged on this
        // object.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void unRegister() {
        mSensorManager.unregisterListener(this);
    }

    StringBuilder sb;


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each event is classified on its own, with no smoothing, so the stored value can flip on
        // every callback.
        mCurOrientation = getOrientationBySensorEventData(event.values);
    }

    protected Orientation getOrientationBySensorEventData(float values[]) {
        // TYPE_ORIENTATION values are azimuth, pitch and roll in degrees. For portrait the azimuth
        // is ignored; it needs pitch within 45° of ±90 (held upright) and roll within 45° of 0.
        if( (Math.abs(values[1]-90) < 45.0f || Math.abs(values[1]+90) < 45.0f) &&
                Math.abs(values[2]) < 45.0f)
            return Orientation.PORTRAIT;
        // Landscape checks only the roll, within 45° of ±90. Example: {0, 10, 80} is not portrait
        // because pitch 10 is far from ±90, and |80-90| = 10 < 45 gives LANDSCAPE. A flat phone
        // {0, 0, 0} matches neither test and gives NO_DIRECTION.
        if( (Math.abs(values[2]-90) < 45.0f || Math.abs(values[2] + 90) < 45.0f))

            return Orientation.LANDSCAPE;
        return Orientation.NO_DIRECTION;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
