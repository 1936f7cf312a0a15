/*
 * Wraps a Runnable, or a Callable with its listener, in a LightWAsyncTask and starts it on the
 * lightweight-task executor. It first hops to the main thread when needed, since AsyncTask must be
 * executed there. The task is returned at once so the caller can keep or cancel it.
 */
package com.tencent.qqsports.common.toolbox;

import android.os.AsyncTask;

import com.tencent.qqsports.common.threadpool.SportsExecutorSupplier;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.Callable;

public class AsyncOperationUtil {

    public static final String TAG = "AsyncOperationUtil";

    /**
     * The Runnable form passes no listener, so no result reaches the caller.
     */
    public static <T> AsyncTask<Object, Void, T> asyncOperation(Runnable runnable) {
        AsyncTask<Object, Void, T> asyncTask = new LightWAsyncTask<>(runnable, null);
        executeAsyncTaskInUiThread(asyncTask);
        return asyncTask;
    }

    public static <T> AsyncTask<Object, Void, T> asyncOperation(Callable<T> callable, AsyncOperationListener<T> listener) {
        AsyncTask<Object, Void, T> asyncTask = new LightWAsyncTask<>(callable, listener);
        executeAsyncTaskInUiThread(asyncTask);
        return asyncTask;
    }

    private static <T> void executeAsyncTaskInUiThread(AsyncTask<Object, Void, T> asyncTask) {
        if (UiThreadUtil.isMainThread()) {
            executeAsyncTask(asyncTask);
        } else {
            UiThreadUtil.runOnUiThread(() -> executeAsyncTask(asyncTask));
        }
    }

    /**
     * Failures to start, such as executing the same task twice, are logged and swallowed, so
     * callers never see an exception.
     */
    private static <T> void executeAsyncTask(AsyncTask<Object, Void, T> asyncTask) {
        try {
            asyncTask.executeOnExecutor(SportsExecutorSupplier.forLightweightTasks());
        } catch (Exception e) {
            Loger.w(TAG, "async task exception: " + e);
        }
    }

    public interface AsyncOperationListener<T> {
        void onOperationComplete(T result);
    }

}
