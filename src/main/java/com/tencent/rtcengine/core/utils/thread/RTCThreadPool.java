/*
 * A process-wide singleton for thread handling: it starts named HandlerThreads and later quits
 * them, creates and shuts down single-thread executors, and runs work on the main thread. It keeps
 * no record of what it hands out, so each obtain or create needs a matching recycle or shutdown
 * from the caller.
 */
package com.tencent.rtcengine.core.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands out the engine's worker threads and posts to the main thread.
 */
public class RTCThreadPool {
    private static final RTCThreadPool sInstance = new RTCThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static RTCThreadPool shareInstance() {
        return sInstance;
    }

    public HandlerThread obtainHandleThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        // The thread is started before it is returned, so the caller can build a Handler on its
        // looper at once.
        thread.start();
        return thread;
    }

    /** Drops the handler's pending messages and ends the thread. */
    public void recycle(HandlerThread thread, Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (thread != null) {
            // quitSafely ends the looper after messages that are already due. The queue was just
            // cleared, so in most cases only the message currently running finishes.
            thread.quitSafely();
        }
    }

    public ExecutorService createSingleThreadExecutor() {
        return Executors.newSingleThreadExecutor();
    }

    public void shutdownSingleThreadExecutor(ExecutorService executorService) {
        if (executorService != null) {
            // Queued tasks still run, but no new ones are accepted.
            executorService.shutdown();
        }
    }

    public void postRunnableOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once and synchronously. On other threads it runs
        // later, when the main looper reaches it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
