/*
 * Runs one repeating one-minute timer shared by all registered heartbeat tasks; on each tick it
 * passes every task an increasing sequence number. The timer starts when the first task registers
 * and stops when the list empties, and the manager listens for foreground changes during that
 * span. In background, a tick stops the timer unless the player callback reports playback, and
 * returning to foreground restarts it. The first delay is chosen so that a restart after a recent
 * beat waits a full interval. A single instance is created lazily through a holder class.
 */
package com.tencent.qqsports.common.heartbeat;

import android.text.TextUtils;

import com.tencent.qqsports.common.TimerTaskManager;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 全局时间心跳管理
 * 应用在后台时，仅当播放器仍在播放才继续心跳，否则停止计时
 */
public class HeartBeatManager implements Foreground.ForegroundListener {
    private static final String TAG = "HeartBeatManager";
    private static final long TIMER_TICK_DURATION = 60 * 1000; // 1 minute
    /**
     * Static, so the sequence carries across registrations and resets only through onAppHotExit;
     * getAndIncrement hands out 0, 1, 2 and so on.
     */
    private static final AtomicLong mSeqTracker = new AtomicLong();

    /**
     * The first add starts the timer and the foreground listener, and emptying the list stops
     * both.
     */
    private final List<IHeartBeatTask> mTaskList = new ArrayList<>(1);
    /**
     * Id of the scheduled timer, or null when none is scheduled; stopTimer cancels through it.
     */
    private String mTimerTaskId = null;
    /**
     * Wall-clock time of the last delivered beat, with 0 meaning none yet; getTaskDelay reads it.
     */
    private long mLastHeartBeatTime = 0;

    private boolean onBackground;
    private PlayerStatusCallback statusCallback;

    private HeartBeatManager() {

    }

    /**
     * One Runnable instance is reused for every timer that restartTimer schedules.
     */
    private final Runnable mTimerTick = () -> onHeartBeat();

    public static HeartBeatManager getInstance() {
        return InstanceHolder.instance;
    }

    public void registerTask(IHeartBeatTask task) {
        Loger.d(TAG, "registerTask - task = " + task + ", current tasks = " + mTaskList.size());
        if (null == task || mTaskList.contains(task)) {
            return;
        } else {
            mTaskList.add(task);
            Loger.d(TAG, "registerTask - task added = " + task);
            // Only the first task starts the timer; later tasks join it without rescheduling.
            if (mTaskList.size() == 1) {
                Foreground.getInstance().addListener(this);
                restartTimer();
                Loger.d(TAG, "registerTask, STARTED, timerId = " + mTimerTaskId);
            }
        }
    }

    public void unregisterTask(IHeartBeatTask task) {
        Loger.d(TAG, "unregisterTask - task = " + task + ", current tasks = " + mTaskList.size());
        // Removing a null or unknown task changes nothing, but the empty check still runs.
        mTaskList.remove(task);
        stopTimerIfNoTask();
    }

    public void setPlayerStatusCallback(PlayerStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void clearPlayerStatusCallback() {
        Loger.d(TAG, "clearPlayerStatusCallback");
        statusCallback = null;
    }

    private void restartTimer() {
        // Cancelling first keeps at most one timer scheduled, since both registration and
        // foreground changes call this.
        stopTimer();
        mTimerTaskId = TimerTaskManager.getInstance().addTimerTask(mTimerTick, getTaskDelay(), TIMER_TICK_DURATION, true);
    }

    private void stopTimer() {
        if (!TextUtils.isEmpty(mTimerTaskId)) {
            TimerTaskManager.getInstance().cancelTimerTask(mTimerTaskId);
            mTimerTaskId = null;
        }
    }

    private void stopTimerIfNoTask() {
        if (mTaskList.size() == 0) {
            Foreground.getInstance().removeListener(this);
            stopTimer();
            Loger.d(TAG, "stopTimerIfNoTask, STOPPED, last timerId =" + mTimerTaskId);
        }
    }

    private void onHeartBeat() {
        // In background without playback, the timer is cancelled but the tasks and listener stay,
        // so onBecameForeground can restart it; no beat is sent on this tick.
        if (onBackground && !shouldHeartWhenBackground()) {
            Loger.i(TAG, "player stop when on background, now stop timer");
            stopTimer();
        } else if (mTaskList.size() <= 0) {
            Loger.d(TAG, "onHeartBeat, no task, shutting down..");
            stopTimerIfNoTask();
        } else {
            mLastHeartBeatTime = System.currentTimeMillis();
            final long seq = mSeqTracker.getAndIncrement();
            Loger.d(TAG, "onHeartBeat, seq = " + seq);
            for (IHeartBeatTask task : mTaskList) {
                Loger.d(TAG, "onHeartBeat, notify task : " + task.toString());
                // When the tick fires off the main thread, tasks that want the UI thread get a
                // posted call; all other tasks run inline on the calling thread.
                if (task.isHbTaskRunOnUiThread() && !UiThreadUtil.isMainThread()) {
                    Loger.d(TAG, "post to run heart beat on ui thread");
                    // getExtraMsg is evaluated when the posted call runs, so it reflects the
                    // background state at that moment rather than at the tick.
                    UiThreadUtil.runOnUiThread(() -> task.onHeartBeat(seq, getExtraMsg()));
                } else {
                    task.onHeartBeat(seq, getExtraMsg());
                }
            }
        }
    }

    /**
     * The page name is sent only while in background with a callback set; otherwise tasks get
     * null.
     */
    private Object getExtraMsg() {
        if (onBackground && statusCallback != null) {
            return statusCallback.pageName();
        }
        return null;
    }

    private boolean shouldHeartWhenBackground() {
        return statusCallback != null && statusCallback.isPlaying();
    }

    private long getTaskDelay() {
        // For example, a beat 20 seconds ago gives a 60-second delay, so the next beat lands 80
        // seconds after the last. A beat 90 seconds ago, or none yet, gives 0, so it fires at
        // once.
        if (mLastHeartBeatTime > 0 && System.currentTimeMillis() - mLastHeartBeatTime < TIMER_TICK_DURATION) {
            return TIMER_TICK_DURATION;
        } else {
            return 0;
        }
    }

    @Override
    public void onBecameForeground() {
        onBackground = false;
        Loger.d(TAG, "FOREGROUND, restarting timer");
        // The timer is restarted even if it never stopped, so the first tick follows the
        // getTaskDelay rule.
        restartTimer();
    }

    @Override
    public void onBecameBackground() {
        onBackground = true;
        // The timer keeps running here; the next tick decides whether to stop, based on playback.
        Loger.d(TAG, "BACKGROUND, don't stop timer");
    }

    /**
     * 应用热退出时清除上次心跳时间和序号，重新开始计时逻辑
     */
    public void onAppHotExit() {
        // With the time reset, the next restart fires at once and the sequence begins again at 0.
        mLastHeartBeatTime = 0;
        mSeqTracker.set(0);
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, through class initialization of this holder.
         */
        private static HeartBeatManager instance = new HeartBeatManager();
    }

}
