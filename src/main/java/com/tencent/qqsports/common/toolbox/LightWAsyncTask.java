/*
 * Runs a Runnable or Callable on an AsyncTask background thread and passes the result to a
 * listener from onPostExecute. doInBackground runs the runnable first, then returns the callable's
 * value, which AsyncTask delivers to onPostExecute.
 */
package com.tencent.qqsports.common.toolbox;

import android.os.AsyncTask;

import com.tencent.qqsports.logger.Loger;

import java.util.concurrent.Callable;

/**
 * 轻量级的异步框架, 启动一个Async线程并返回执行结果
 *
 */
public class LightWAsyncTask<T> extends AsyncTask<Object, Void, T> {
    private static final String TAG = "LightWAsyncTask";
    /**
     * May be null, in which case the result is dropped.
     */
    private final AsyncOperationUtil.AsyncOperationListener<T> listener;
    private Callable<T> mCallable;
    private Runnable mRunnable;

    LightWAsyncTask(Callable<T> callable, final AsyncOperationUtil.AsyncOperationListener<T> listener){
        this.mCallable = callable;
        this.listener = listener;
    }

    LightWAsyncTask(Runnable runnable, final AsyncOperationUtil.AsyncOperationListener<T> listener) {
        this.mRunnable = runnable;
        this.listener = listener;
    }

    @Override
    protected T doInBackground(Object... params) {
        // Any exception from either task is logged here and not rethrown, so the listener then
        // receives null.
        try {
            if (mRunnable != null) {
                mRunnable.run();
            }
            if (mCallable != null) {
                return mCallable.call();
            }
        } catch (Exception e) {
            Loger.e(TAG, "write object exception: " + e);
        }
        // Runnable-only tasks also reach this line and deliver null.
        return null;
    }

    @Override
    protected void onPostExecute(T data) {
        if(null != listener) {
            listener.onOperationComplete(data);
        }
    }
}
