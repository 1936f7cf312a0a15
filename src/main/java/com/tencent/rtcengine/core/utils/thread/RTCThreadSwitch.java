/*
 * Runs calls, named by method, on one HandlerThread. Each call first looks up the method through
 * RTCThreadAnnotations. If the caller is already on that thread the method runs directly;
 * otherwise it is posted to the handler. The no-result path returns at once. The result path
 * blocks the caller for up to two seconds and returns null on timeout or failure, the same as a
 * failed reflective invoke.
 */
package com.tencent.rtcengine.core.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.rtcengine.core.utils.RTCLog;

import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs a target's methods, called by name, on the target's work thread: at once when the caller is
 * on it, else posted to it (a call with a result waits for it).
 */
public class RTCThreadSwitch {
    private static final String TAG = "RTCThreadSwitch";
    /**
     * After 2000 ms of waiting, dealThreadSwitchWithResult returns null.
     */
    private static final long RESULT_TIMEOUT_MS = 2000;

    private final HandlerThread mThread;
    private final Handler mHandler;
    private final Object mTarget;

    public RTCThreadSwitch(HandlerThread thread, Handler handler, Object target) {
        mThread = thread;
        mHandler = handler;
        mTarget = target;
    }

    public void dealThreadSwitch(String methodName, Object[] args) {
        final Method method = RTCThreadAnnotations.getMethod(mTarget.getClass(), methodName, args);
        // Compares thread objects, so mThread must be the thread that runs mHandler's looper.
        if (Thread.currentThread() == mThread) {
            invoke(method, args);
        } else {
            mHandler.post(() -> invoke(method, args));
        }
    }

    public Object dealThreadSwitchWithResult(String methodName, Object[] args) {
        final Method method = RTCThreadAnnotations.getMethod(mTarget.getClass(), methodName, args);
        if (Thread.currentThread() == mThread) {
            // Running inline here matters: posting to its own queue and then waiting would block
            // this thread until the timeout.
            return invoke(method, args);
        }
        FutureTask<Object> task = new FutureTask<>(() -> invoke(method, args));
        mHandler.post(task);
        try {
            // On timeout the task stays queued and may still run later; its result is then
            // discarded.
            return task.get(RESULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            RTCLog.e(TAG, methodName + " got no result: " + e);
            // A null here cannot be told apart from a method that really returned null.
            return null;
        }
    }

    private Object invoke(Method method, Object[] args) {
        try {
            // Makes private methods of the target callable too.
            method.setAccessible(true);
            return method.invoke(mTarget, args);
        } catch (ReflectiveOperationException e) {
            // For an exception thrown by the method itself, the cause is that exception.
            RTCLog.e(TAG, method.getName() + " failed: " + e.getCause());
            return null;
        }
    }
}
