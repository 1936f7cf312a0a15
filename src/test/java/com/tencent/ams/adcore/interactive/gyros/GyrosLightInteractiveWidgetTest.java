/*
 * Feeds made-up gyroscope events straight into onSensorChanged and records every call the widget
 * makes on its view and its listener. recorder builds dynamic proxies that log the method name and
 * arguments into one shared list, so the order of view and listener calls is checked together. The
 * widget gets a right-to-left rule at ratio 1.0 and is started. A shadow sensor manager holds a
 * gyroscope so the widget has a sensor to register with and to leave later.
 */
package com.tencent.ams.adcore.interactive.gyros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.tencent.ams.adcore.interactive.LightInteractiveListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The splash's gyroscope interaction: turning the wrong way is refused and undone, turning the
 * right way moves the progress, and reaching the final angle succeeds and stops the sensor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GyrosLightInteractiveWidgetTest {

    /**
     * Shared by both proxies and cleared after each step, so each assert sees only that step's
     * calls.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            Class<?> r = method.getReturnType();
            // Returns false for boolean methods and 0 for int methods, because a null there would
            // fail unboxing; all other methods get null.
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        });
    }

    private static SensorEvent turn(Sensor sensor, long timestampNs, float radPerSecond) {
        // Only the z axis carries a rate. The angles in the test's comments treat the turn as rate
        // times the one-second gap between these nanosecond timestamps.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestampNs)
                .setValues(new float[]{0f, 0f, radPerSecond}).build();
    }

    @Test
    public void rightToLeftTurnProgressesAndFinishesAtNinetyDegrees() {
        Context context = RuntimeEnvironment.getApplication();
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registered so the last assert can ask whether the widget still listens.
        shadowOf(sensorManager).addSensor(gyroscope);

        GyrosLightInteractiveWidget widget = new GyrosLightInteractiveWidget(context);
        GyrosRuleDesc rule = new GyrosRuleDesc();
        rule.ratio = 1.0;
        rule.direction = GyrosRuleDesc.RIGHT2LEFT;
        widget.setRuleDesc(rule);
        widget.setLightInteractiveView(recorder(IGyrosLightInteractiveView.class));
        widget.setLightInteractiveListener(recorder(LightInteractiveListener.class));
        widget.startLightInteractive();
        assertEquals(List.of("onInteractiveStart"), calls);
        calls.clear();

        widget.onSensorChanged(turn(gyroscope, 1_000_000_000L, 0.8f)); // first sample: time only
        widget.onSensorChanged(turn(gyroscope, 2_000_000_000L, 0.8f)); // 0.8 rad = 45.8 degrees
        // 0.8 rad is about 45.8 degrees, and 45.8 / 90 is about 0.51, reported as 50 percent to
        // the view and then to the listener.
        assertEquals(List.of("showRotation[50]", "onInteractiveProgress[50]"), calls);
        calls.clear();

        // A -2 rad turn goes the wrong way. Only a direction error is shown, with no progress, and
        // the angle stays at 0.8 rad for the next step.
        widget.onSensorChanged(turn(gyroscope, 3_000_000_000L, -2f)); // wrong way: undone
        assertEquals(List.of("showRotationDirectionErr"), calls);
        calls.clear();

        // 0.8 + 1.0 = 1.8 rad, about 103 degrees, past 90, so progress stops at 100 and success
        // follows.
        widget.onSensorChanged(turn(gyroscope, 4_000_000_000L, 1f)); // 1.8 rad passes 90 degrees
        // Only the first three calls are fixed; calls made after success are not checked.
        assertEquals(List.of("showRotation[100]", "onInteractiveProgress[100]", "onInteractiveSuccess"),
                calls.subList(0, 3));
        // Success also takes the widget off the sensor manager.
        assertFalse(shadowOf(sensorManager).hasListener(widget));
    }
}
