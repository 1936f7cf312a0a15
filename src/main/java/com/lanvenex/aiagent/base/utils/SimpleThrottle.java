/*
 * Debounces callbacks on the main thread: each onEvent removes the pending post of the same
 * runnable and reposts it after the delay, 100 ms by default, so only the last call in a burst
 * runs. EventRunnable posts carry a params token, and the handler passes that token to handleEvent
 * instead of calling run.
 */
package com.lanvenex.aiagent.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 简单的函数拦截器，用于在设定的时间内只执行部分指令，其他的拦截
 *
 */
public class SimpleThrottle {

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Reads the message's private callback field by reflection to pick out EventRunnable
            // posts; every other message takes the normal dispatch path.
            Runnable r = (Runnable) ReflectUtils.getFieldValue(msg, "callback");
            if (r instanceof EventRunnable) {
                ((EventRunnable) r).handleEvent(msg.obj);
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * 拦截callback处理事件，默认延迟
     */
    public static void onEvent(Runnable callback) {
        onEvent(callback, 100L);
    }

    /**
     * 拦截callback处理事件，并指定延迟
     */
    public static void onEvent(Runnable callback, long interval) {
        handler.removeCallbacks(callback);
        handler.postDelayed(callback, interval);
    }

    /**
     * 拦截callback处理事件，默认延迟
     */
    public static void onEvent(EventRunnable callback, Object params) {
        onEvent(callback, params, 100L);
    }

    /**
     * 拦截callback处理事件，并指定延迟
     */
    public static void onEvent(EventRunnable callback, Object params, long interval) {
        // Only pending posts whose token is this same params object are removed, so the callback
        // with other params stays queued; a null params removes every pending post of the
        // callback.
        handler.removeCallbacks(callback, params);
        postEvent(callback, params, interval);
    }

    /**
     * 移除callback处理事件.
     */
    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * post 一个事件到队列.
     */
    private static boolean postEvent(Runnable runnable, Object params, long interval) {
        long delayMills = interval;
        // Negative intervals are clamped, e.g. -50 schedules at uptime + 0, so the event runs on
        // the next loop pass.
        if (delayMills < 0) {
            delayMills = 0;
        }
        return handler.postAtTime(runnable, params, SystemClock.uptimeMillis() + delayMills);
    }

    public abstract static class EventRunnable implements Runnable {
        public abstract void handleEvent(Object param);
    }
}
