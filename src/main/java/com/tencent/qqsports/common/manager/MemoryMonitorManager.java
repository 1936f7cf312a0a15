/*
 * Samples the app's Java heap usage on a background HandlerThread while the app is in the
 * foreground, and reports high usage to registered listeners on the UI thread. Foreground
 * callbacks start or resume the sampling thread; background callbacks pause it or clean up a dead
 * one. Sampling repeats through delayed messages. Each sample sets currentMemPercent, picks one of
 * three alert levels, and shortens the next delay as usage rises. Listeners receive the level
 * through a single reused Runnable, called from the most recently registered backwards.
 */
package com.tencent.qqsports.common.manager;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

/**
 * 内存使用情况监测类
 */
public class MemoryMonitorManager implements Foreground.ForegroundListener {

    /**
     * Usage percentage thresholds: 60 and above reports info, 80 and above warning, 90 and above
     * fatal.
     */
    private static final int MEMORY_LOW_VALUE_INFO = 60;
    private static final int MEMORY_LOW_VALUE_WARNING = 80;
    private static final int MEMORY_LOW_VALUE_FATAL = 90;

    private static final int MEMORY_LOW_TYPE_INFO = 1;
    private static final int MEMORY_LOW_TYPE_WARNING = 2;
    private static final int MEMORY_LOW_TYPE_FATAL = 3;

    /**
     * Bytes per megabyte, 2 to the 20th, used to convert the Runtime figures.
     */
    private static final int MB = 1 << 20;

    /**
     * Delays between samples in milliseconds; higher usage uses a shorter delay.
     */
    private static final int LOOP_DURATION_SHORT = 1000;
    private static final int LOOP_DURATION_MEDIUM = 1500;
    private static final int LOOP_DURATION_LONG = 2000;
    private static final int LOOP_DURATION_IDLE = 3000;

    private static final String TAG = "MemoryMonitorManager";

    private static class InstanceHolder {
        private static final MemoryMonitorManager instance = new MemoryMonitorManager();
    }

    private final ListenerManager<MemoryStateListener> mListeners;
    private ActivityManager.MemoryInfo memoryInfo;
    private int memoryClass;
    /**
     * Written by the monitor thread and read by isInLowMemoryState. It is reset to 0 when the
     * thread stops.
     */
    private int currentMemPercent = 0;
    /**
     * Starts at the long delay and is updated by every sample. resumeMonitor waits this long
     * before sampling again.
     */
    private int currentLoopDuration = LOOP_DURATION_LONG;
    private MonitorThread monitorThread = null;
    private boolean enableMemoryMonitor = true;
    private NotifyRunnable mNotifyRun;

    private MemoryMonitorManager() {
        mListeners = new ListenerManager<>();
    }

    public static MemoryMonitorManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        Foreground.getInstance().addListener(this);
    }

    private void setEnableMemoryMonitor(boolean enable) {
        enableMemoryMonitor = enable;
    }

    private synchronized void startMemoryMonitorThread() {
        // A dead thread is quit and discarded before a new one is created, so at most one monitor
        // thread is kept.
        if (monitorThread == null || !monitorThread.isAlive()) {
            stopMemoryMonitorThread();
            monitorThread = new MonitorThread("MemoryMonitorThread");
            monitorThread.start();
            Loger.i(TAG, "mem monitor thread started");
        }
    }

    private synchronized void stopMemoryMonitorThread() {
        Loger.d(TAG, "-->stopMemoryMonitorThreadInternal()");
        if (monitorThread != null) {
            monitorThread.stopMonitor();
            monitorThread = null;
        }
        // Clearing the percent makes isInLowMemoryState report false while no sampling runs.
        currentMemPercent = 0;
    }

    private boolean isMonitorThreadAlive() {
        return monitorThread != null && monitorThread.isAlive();
    }

    private void pauseThread() {
        Loger.d(TAG, "pause thread ...");
        if (monitorThread != null) {
            monitorThread.pause();
        }
    }

    private void resumeThread() {
        Loger.d(TAG, "resume thread ...");
        if (monitorThread != null) {
            monitorThread.resumeMonitor();
        }
    }

    public void registerMemoryStateListener(MemoryStateListener listener) {
        if (listener != null) {
            mListeners.addListener(listener);
        }
    }

    public void unregisterMemoryStateListener(MemoryStateListener listener) {
        if (listener != null) {
            mListeners.removeListener(listener);
        }
    }

    private void clearListeners() {
        mListeners.clear();
    }

    public boolean isInLowMemoryState() {
        // True from the info threshold up, so the warning and fatal levels also count as low
        // memory.
        return currentMemPercent >= MEMORY_LOW_VALUE_INFO;
    }

    @Override
    public void onBecameForeground() {
        if (enableMemoryMonitor) {
            if (isMonitorThreadAlive()) {
                resumeThread();
            } else {
                startMemoryMonitorThread();
            }
        }
    }

    @Override
    public void onBecameBackground() {
        if (enableMemoryMonitor) {
            // A live thread is only paused and keeps its looper for the next resume. A dead one is
            // cleaned up so that the next foreground starts a fresh thread.
            if (isMonitorThreadAlive()) {
                pauseThread();
            } else {
                stopMemoryMonitorThread();
            }
        }
    }

    private void notifyMemoryState(int level, final long percent, final long maxMemory, final long totalMemory) {
        // The runnable is created once and its fields are overwritten on each report, so a run
        // reads whatever values were stored last.
        if (mNotifyRun == null) {
            mNotifyRun = new NotifyRunnable();
        }
        mNotifyRun.level = level;
        mNotifyRun.percent = percent;
        mNotifyRun.maxMemory = maxMemory;
        mNotifyRun.totalMemory = totalMemory;
        UiThreadUtil.runOnUiThread(mNotifyRun);
    }

    private void doNotifyStateChanage(final int level, final long percent, final long maxMemory, final long totalMemory) {
        if (mListeners.getListenerSize() > 0) {
            // Listeners are notified in reverse registration order, and each gets only the
            // callback that matches the level.
            mListeners.startNotifyBack(item -> {
                if (item instanceof MemoryStateListener) {
                    MemoryStateListener listener = (MemoryStateListener) item;
                    switch (level) {
                        case MEMORY_LOW_TYPE_INFO:
                            listener.onMemoryLowInfo(percent, maxMemory, totalMemory);
                            break;
                        case MEMORY_LOW_TYPE_WARNING:
                            listener.onMemoryLowWarning(percent, maxMemory, totalMemory);
                            break;
                        case MEMORY_LOW_TYPE_FATAL:
                            listener.onMemoryLowFatal(percent, maxMemory, totalMemory);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public interface MemoryStateListener {
        void onMemoryLowInfo(long percent, long maxMemory, long totalMemory);
        void onMemoryLowWarning(long percent, long maxMemory, long totalMemory);
        void onMemoryLowFatal(long percent, long maxMemory, long totalMemory);
    }

    private class NotifyRunnable implements Runnable {
        private int level;
        private long percent;
        private long maxMemory;
        private long totalMemory;
        @Override
        public void run() {
            doNotifyStateChanage(level, percent, maxMemory, totalMemory);
        }
    }

    private class MonitorThread extends HandlerThread {

        /**
         * A message that arrives while paused is dropped without rescheduling, which ends the loop
         * until resumeMonitor posts a new one.
         */
        private boolean paused = false;
        private Handler handler = null;

        MonitorThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Runs on the monitor thread once its looper exists. The handler is bound to that
            // looper, and the first sample is requested immediately.
            if (handler == null) {
                handler = new Handler(getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                if (!paused) {
                                    checkMemoryInfo2();
                                    // Each handled message posts the next one, so sampling
                                    // continues only while this chain is unbroken.
                                    sendEmptyMessageDelayed(1, currentLoopDuration);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                handler.sendEmptyMessage(1);
            }
        }

        private void checkMemoryInfo2() {
            final long maxMemory = Runtime.getRuntime().maxMemory() / MB;
            final long totalMemory = Runtime.getRuntime().totalMemory() / MB;
            final long freeMemory = Runtime.getRuntime().freeMemory() / MB;
            // Used heap is total minus free, as a share of the maximum heap, all in whole
            // megabytes. For example, with max 256, total 200 and free 20, (180 * 100) / 256 gives
            // 70: the info level, with the next sample waiting 2000 ms.
            currentMemPercent = (int) ((totalMemory - freeMemory) * 100 / maxMemory);
            if (currentMemPercent >= MEMORY_LOW_VALUE_INFO) {
                Loger.w(TAG, "maxMem=" + maxMemory + "M, totalMem=" + totalMemory + "M, freeMem=" + freeMemory + "M, usage=" + currentMemPercent + "%");
                if (currentMemPercent >= MEMORY_LOW_VALUE_WARNING) {
                    if (currentMemPercent >= MEMORY_LOW_VALUE_FATAL) {
                        notifyMemoryState(MEMORY_LOW_TYPE_FATAL, currentMemPercent, maxMemory, totalMemory);
                        currentLoopDuration = LOOP_DURATION_SHORT;
                    } else {
                        notifyMemoryState(MEMORY_LOW_TYPE_WARNING, currentMemPercent, maxMemory, totalMemory);
                        currentLoopDuration = LOOP_DURATION_MEDIUM;
                    }
                } else {
                    notifyMemoryState(MEMORY_LOW_TYPE_INFO, currentMemPercent, maxMemory, totalMemory);
                    currentLoopDuration = LOOP_DURATION_LONG;
                }
            } else {
                // Below 60 percent nothing is reported, and sampling slows to every 3000 ms.
                currentLoopDuration = LOOP_DURATION_IDLE;
            }

            Loger.d(TAG, "checkMemoryInfo(), currentMemPercent: " + currentMemPercent + "%, next loop duration=" + currentLoopDuration);
        }

        void pause() {
            paused = true;
            if (handler != null) {
                // Removing all pending messages stops the chain while the looper keeps running.
                handler.removeCallbacksAndMessages(null);
            }
        }

        void resumeMonitor() {
            paused = false;
            if (handler != null) {
                // The first sample after resuming waits the last chosen delay rather than running
                // at once.
                handler.sendEmptyMessageDelayed(1, currentLoopDuration);
            }
        }

        public void stopMonitor() {
            paused = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // quit ends the looper and the thread's run, after which a new thread must be created.
            quit();
        }
    }

}
