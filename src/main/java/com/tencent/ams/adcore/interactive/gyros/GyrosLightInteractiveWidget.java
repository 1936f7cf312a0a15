/*
 * Turns gyroscope readings into a tilt-progress interaction. Starting registers this object as a
 * gyroscope listener whose events arrive on a private HandlerThread. onSensorChanged integrates
 * the z-axis rate over time into an angle, rejects samples that move against the configured
 * direction, and passes the angle to checkAndDispatchProgress. That method scales it into 0–100
 * progress for the view and listener. Reaching the finish angle sets mIsFinish, and the same step
 * then stops the interaction, unregistering the sensor and quitting the thread.
 */
package com.tencent.ams.adcore.interactive.gyros;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.ams.adcore.interactive.toolbox.BaseLightInteractiveWidget;
import com.tencent.ams.adcore.utility.SLog;

/**
 * 体感轻互动内核核心业务: 监听陀螺仪数据
 *
 */
public class GyrosLightInteractiveWidget extends BaseLightInteractiveWidget<IGyrosLightInteractiveView, GyrosRuleDesc>
        implements SensorEventListener, IGyrosLightInteractiveWidget {

    static final String TAG = "GyrosLightInteractiveWidget";

    // 纳秒到秒的转换。
    private static final float NS2S = 1.0f / 1e9f;

    /**
     * Sensor callbacks run on this thread's looper, so onSensorChanged, checkAndDispatchProgress
     * and the view and listener calls they make run off the thread that calls start or stop.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private SensorManager mSensorManager;
    private Sensor mSensor;

    /**
     * Zero means no baseline yet; the first event after each start only records its timestamp,
     * since a time delta needs two samples.
     */
    private float mLastTimestamp = 0.0f;
    /**
     * Only index 2 is used: the accumulated z-axis rotation in radians since the last start.
     */
    private float[] mRotationVector = new float[3];
    private float mRotationZ = 0.0f;
    /**
     * Set once the scaled angle exceeds the finish angle; onSensorChanged checks it after each
     * sample and stops the interaction.
     */
    private boolean mIsFinish = false;
    /**
     * Last progress dispatched; a new value is sent only when it differs from this one.
     */
    private int mCurrentProgress = 0;

    /**
     * Gate for onSensorChanged: false after pause or stop, so events still queued on the handler
     * thread are ignored.
     */
    private boolean mIsStart = false;

    /**
     * Guards against registering twice; cleared only when the sensor manager exists and the
     * listener is unregistered.
     */
    private boolean isRegisterSensor = false;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public GyrosLightInteractiveWidget(Context context) {
        super(context);

        SLog.d(TAG, "GyrosLightInteractiveWidget");

        createGyrosLightHandler();
    }

    private void createGyrosLightHandler() {
        /** Sensor数据开线程处理。
         *  Instance a HandlerThread. and start it.
         */
        mHandlerThread = new HandlerThread("GyrosWidget-TASK");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Registers the gyroscope listener, first resetting the integration state so a resumed or
     * restarted interaction begins from zero degrees. If already registered it returns true and
     * changes nothing; if registration fails it returns false and fires no start callback.
     */
    private boolean innerStartLightInteractive() {
        SLog.d(TAG, "innerStartLightInteractive");
        if (isRegisterSensor) {
            return true;
        }

        if (mSensorManager == null) {
            // 初始化体感传感器管理器
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mSensor == null) {
            // 获取陀螺仪传感器
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }

        mLastTimestamp = 0.0f;
        mRotationVector[0] = 0.0f;
        mRotationVector[1] = 0.0f;
        mRotationVector[2] = 0.0f;
        mRotationZ = 0.0f;

        // 注册陀螺仪传感器监听器-轻互动核心监听
        boolean registered = mSensorManager.registerListener(this,
                mSensor,
                SensorManager.SENSOR_DELAY_UI,
                mHandler);
        if (!registered) {
            SLog.d(TAG, "registerListener failed");
            return false;
        }
        if (mLightInteractiveListener != null) {
            mLightInteractiveListener.onInteractiveStart();
        }
        isRegisterSensor = true;

        mIsFinish = false;

        return true;
    }

    private void innerStopLightInteractive() {
        SLog.d(TAG, "innerStopLightInteractive");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            isRegisterSensor = false;
        }
    }

    /**
     * 体感轻互动handler: 监听体感角度的变化/规则判断等等
     *
     * @param degrees 叠加后的角度
     */
    public int checkAndDispatchProgress(float degrees) {
        // Worked example with ratio 1.5: degrees 40 gives rotation 60 and progress (100*60)/90 =
        // 66 after truncation. Degrees 70 gives 105, which is clamped to 90, sets mIsFinish and
        // yields 100. Math.abs drops the sign, so negative angles score the same as positive ones.
        double rotation = degrees * mRuleDesc.ratio;
        if (Math.abs(rotation) > mRuleDesc.finishRotation) {
            rotation = mRuleDesc.finishRotation;
            mIsFinish = true;
        }

        int progress = (int) ((100 * Math.abs(rotation)) / mRuleDesc.finishRotation);
        // 过滤连续传递
        if (progress == mCurrentProgress) {
            return mCurrentProgress;
        }

        mCurrentProgress = progress;

        //
        // 派发标签可视化-UI显示结果派发
        //
        mView.showRotation(mCurrentProgress);

        //
        // 派发进度事件
        //
        if (mLightInteractiveListener != null) {
            mLightInteractiveListener.onInteractiveProgress(mCurrentProgress);
        }

        // 判断角度是否达到最终角度
        if (Math.abs(rotation) == mRuleDesc.finishRotation) {
            // 派发核心成功了事件
            if (mLightInteractiveListener != null) {
                // The equality holds after the clamp above, or when the scaled angle lands exactly
                // on the finish angle.
                mLightInteractiveListener.onInteractiveSuccess();
            }
        }

        return mCurrentProgress;
    }

    /**
     * Recreates the handler thread when an earlier stopLightInteractive has quit it, then
     * registers the sensor.
     */
    @Override
    public boolean startLightInteractive() {
        SLog.d(TAG, "startLightInteractive");
        mIsStart = true;
        if (mHandlerThread == null) {
            createGyrosLightHandler();
        }
        return innerStartLightInteractive();
    }

    /**
     * Unregisters the sensor but keeps the handler thread, so resumeLightInteractive can
     * re-register; the angle itself restarts from zero on resume.
     */
    @Override
    public void pauseLightInteractive() {
        SLog.d(TAG, "pauseLightInteractive");
        mIsStart = false;
        innerStopLightInteractive();
    }

    @Override
    public void resumeLightInteractive() {
        SLog.d(TAG, "resumeLightInteractive");
        mIsStart = true;
        innerStartLightInteractive();
    }

    @Override
    public void stopLightInteractive() {
        super.stopLightInteractive();
        SLog.d(TAG, "stopLightInteractive");
        mIsStart = false;
        innerStopLightInteractive();
        // quitSafely lets messages already queued run before the looper ends. The fields are
        // nulled so a later startLightInteractive builds a fresh thread. This path also runs on
        // the sensor thread itself when onSensorChanged finishes the interaction.
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
            mHandler = null;
        }
    }

    /**
     * 实现SensorEventListener接口-onSensorChanged方法
     *
     * @param event 传感器事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        if (!mIsStart) {
            return;
        }

        // Events from other sensor types are dropped.
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }

        // Without a rule or a view there is no finish angle to compare against and no view to
        // update.
        if (mRuleDesc == null || mView == null) {
            return;
        }

        // 首次时间戳抛出
        if (mLastTimestamp == 0.0f) {
            mLastTimestamp = event.timestamp;
            return;
        }

        // Event timestamps are in nanoseconds and values[2] is the z-axis rate in radians per
        // second, so rate times elapsed seconds is the angle turned since the last sample; for
        // example, 1.0 rad/s over 20 ms adds 0.02 rad.
        float dT = (event.timestamp - mLastTimestamp) * NS2S;
        float rotation = event.values[2] * dT;

        mRotationVector[2] += rotation;
        mRotationZ = (float) Math.toDegrees(mRotationVector[2]);

        SLog.d(TAG, "vector: " + mRotationVector[2] + ", degress: " + mRotationZ);

        // RIGHT2LEFT expects a positive accumulated angle and LEFT2RIGHT a negative one; any other
        // direction value accumulates the angle without dispatching progress.
        if (mRuleDesc.direction == GyrosRuleDesc.RIGHT2LEFT) {
            if (mRotationZ > 0.0f) {
                // 正确方向
                checkAndDispatchProgress(mRotationZ);
            } else {
                // A sample that leaves the angle on the wrong side of zero is undone, so the total
                // stays where it was and the user sees a direction error instead.
                mRotationVector[2] -= rotation;

                // UI显示-方向错误
                mView.showRotationDirectionErr();
            }
        } else if (mRuleDesc.direction == GyrosRuleDesc.LEFT2RIGHT) {
            if (mRotationZ < 0.0f) {
                // 正确方向
                checkAndDispatchProgress(mRotationZ);
            } else {
                mRotationVector[2] -= rotation;

                // UI显示-方向错误
                mView.showRotationDirectionErr();
            }
        }

        // The timestamp advances even for rejected samples, so the next delta covers only the time
        // after this one.
        mLastTimestamp = event.timestamp;

        // Once finished, the full stop runs from here, so no further samples are processed.
        if (mIsFinish) {
            stopLightInteractive();
        }
    }

    /**
     * 实现SensorEventListener接口-onAccuracyChanged方法
     *
     * @param sensor   传感器
     * @param accuracy 精度
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 精度变化时不做处理
    }

}
