/*
 * Lazily created singleton owning at most one java.util.Timer that posts a fixed message id to
 * EventThread at a fixed rate. startFileTimer and startMemoryTimer share one timer field.
 * Whichever starts first wins, and later start calls are ignored until stopTimer cancels the timer
 * and clears the field.
 */
package com.tencent.eventcon.util;

import android.os.Message;

import com.tencent.eventcon.core.EventThread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器
 */
public class TimerUtil {

    private static final String TAG = "TimerUtil";

    private TimerUtil() {}

    private static TimerUtil instance;

    public static TimerUtil getInstance() {
        if (instance == null) {
            synchronized (TimerUtil.class) {
                if (instance == null) {
                    instance = new TimerUtil();
                }
            }
        }
        return instance;
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * 处理文件相关请求的定时器
     * @param interval 间隔时间
     */
    public void startFileTimer(int interval) {
        // An already running timer, of either kind, makes this call a no-op.
        if (timer != null) {
            return;
        }
        Logger2.info(TAG, "启动文件定时器");
        scheduleTask(interval, 1002);
    }

    public void startMemoryTimer(int interval) {
        if (timer != null) {
            return;
        }
        Logger2.info(TAG, "启动内存定时器");
        scheduleTask(interval, 1005);

    }

    public void stopTimer() {
        Logger2.info(TAG, "停止定时器");
        // Cancelling stops future runs. Setting the field to null lets either start method
        // schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void scheduleTask(final int interval, final int msgId) {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A new Message is built on every tick, with only `what` set to the caller's id.
                Message message = new Message();
                message.what = msgId;
                EventThread.sendMessage(message);
                Logger2.debug(TAG, "定时器达到定时时间");
            }
        };
        // First run after 10 seconds, then every interval seconds. For example, interval 30 fires
        // at 10 s, 40 s, 70 s, and so on.
        timer.scheduleAtFixedRate(timerTask, 10000, (interval * 1000));
    }
}
