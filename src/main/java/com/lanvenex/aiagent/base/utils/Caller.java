/*
 * Thread helper that creates one looper-backed worker thread and a main-thread handler once, when
 * the class loads. The public methods post work to the main thread, including toasts.
 * runInBackground hands tasks to AsyncTask's shared executor.
 */
package com.lanvenex.aiagent.base.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可运行线程用来统一管理所有线程相关.
 */
public class Caller {
    private static Handler workerHandler;
    private static Handler mainHandler;

    static {
        // The thread is started before its looper is read, because getLooper returns null for a
        // thread that has not started.
        HandlerThread handlerThread = new HandlerThread("caller-thread");
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 把指定的任务投递到主线程执行.
     */
    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * 把任务投递到主线执行，并延迟指定的delayMillis 时间再执行.
     */
    public static void postToMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * toast 显示
     * @param context 上下文
     * @param text 要显示的toast文本信息
     * @param duration 显示时长
     */
    public static void showToast(final Context context, final CharSequence text, final int duration) {
        // Toasts need a looper thread, so the toast is built and shown on the main thread
        // whichever thread calls this.
        postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /**
     * 在后台线程中执行任务.
     * @param runnable 指定的任务
     */
    static void runInBackground(Runnable runnable) {
        AsyncTask.execute(runnable);
    }
}
