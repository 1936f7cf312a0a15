/*
 * Measures frame rate for named scenes using the Matrix frame tracer. traceBegin registers one
 * counting listener per scene key, and traceEnd makes that listener report an fps value to the
 * action-event tracker before unregistering it. Both calls return at once when Matrix isn't
 * installed. The static map is the only record of which scenes are being traced, so each begin
 * needs a matching end with the same key.
 */
package com.tencent.qqsports.components.monitor;

import android.util.ArrayMap;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.core.UIThreadMonitor;
import com.tencent.matrix.trace.listeners.IDoFrameListener;
import com.tencent.qqsports.boss.beacon.BeaconActionEventUtils;
import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;
import com.tencent.qqsports.logger.Loger;

import java.util.Map;

/**
 * Wrapper for Trace help Class
 */
public class MatrixTrace {
    private static final String TAG = "MatrixTrace";
    /**
     * Maps a scene key to its live listener; a key is present exactly while that listener is
     * registered with the frame tracer.
     */
    private static final Map<String, IDoFrameListener> LISTENER_MAP = new ArrayMap<>();

    public static final String CLOCK_IN  = "ClockIn";
    public static final String KEY_CHECK_IN = "CheckIn";
    public static final String KEY_IMG_TXT = "ImgTxt";

    public static void traceBegin(final String sceneKey) {
        if (!Matrix.isInstalled()) {
            return;
        }
        // A second begin for a scene already being traced is ignored, so counting continues in the
        // first listener.
        if (LISTENER_MAP.containsKey(sceneKey)) {
            return;
        }
        final IDoFrameListener listener = new CustomFrameListener(sceneKey);
        Matrix.with().getPluginByClass(TracePlugin.class).getFrameTracer().addListener(listener);
        LISTENER_MAP.put(sceneKey, listener);
    }

    public static void traceEnd(final String sceneKey) {
        if (!Matrix.isInstalled()) {
            return;
        }
        final IDoFrameListener listener = LISTENER_MAP.get(sceneKey);
        if (listener != null) {
            // Reporting comes before removal so the fps covers every frame counted so far. The
            // override only forwards the null arguments to super. Dropping the key lets a later
            // traceBegin start a fresh count.
            listener.doReport(null, null);
            Matrix.with().getPluginByClass(TracePlugin.class).getFrameTracer().removeListener(listener);
            LISTENER_MAP.remove(sceneKey);
        }
    }

    private static class CustomFrameListener extends IDoFrameListener {
        private final float frameIntervalMs = UIThreadMonitor.getMonitor().getFrameIntervalMs();
        private final Map<String, String> reportParams = new ArrayMap<>(2);
        /**
         * Cap on reported fps; for example, a 16.67 ms interval gives round(59.99) = 60.
         */
        private final int maxFps = Math.round(1000F / frameIntervalMs);
        private long elapsedMs, frameCount;
        public CustomFrameListener(final String scene) {
            super(SportsExecutorSupplier.forReport());
            reportParams.put("scene", scene);
        }

        @Override
        public void doFrameAsync(String visibleScene, long taskCost, long frameCostMs, int droppedFrames, boolean isVsyncFrame,
                                 long intendedFrameTimeNs, long inputCostNs, long animationCostNs,
                                 long traversalCostNs) {
            super.doFrameAsync(visibleScene, taskCost, frameCostMs, droppedFrames, isVsyncFrame, intendedFrameTimeNs,
                    inputCostNs, animationCostNs, traversalCostNs);
            // Each callback stands for one drawn frame plus its dropped ones, so it covers
            // (dropped + 1) intervals. For example, 2 dropped frames at 16.67 ms add 50 ms,
            // truncated to long by the compound assignment, while frameCount grows by 1.
            elapsedMs += (droppedFrames + 1) * frameIntervalMs;
            ++frameCount;
        }

        @Override
        public void doReport(String scene, String reportJSON) {
            super.doReport(scene, reportJSON);
            // Frames per second of covered time, capped at maxFps; for example, 30 frames over
            // 1000 ms gives 30.
            final float fps = Math.min(maxFps, 1000F * frameCount / elapsedMs);
            reportParams.put("fps", String.valueOf(fps));
            BeaconActionEventUtils.trackImmediatelyUserAction("app_performance", reportParams);
            Loger.d(TAG, "fps=" + fps);
        }
    }
}
