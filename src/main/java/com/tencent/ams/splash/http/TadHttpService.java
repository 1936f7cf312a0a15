/*
 * Runs ad HTTP requests on worker pools through one shared instance. addRequestTask checks the
 * request, calls the listener's onStart, and posts the HTTP call to the immediate pool. When the
 * real-time timeout check is enabled, the calling thread blocks on a BlockingItem until the worker
 * posts the response or the total timeout ends, and it delivers the result itself; otherwise the
 * worker thread delivers it. A null response reaches the listener as onFailed, and any other
 * response as onReceived. addRunnableTask runs plain tasks on the background pool.
 */
package com.tencent.ams.splash.http;

import android.text.TextUtils;

import com.tencent.ams.adcore.common.utils.BlockingItem;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadHttpUtils;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class TadHttpService {
    private final static String TAG = "TadHttpService";

    private ExecutorService executor;
    /**
     * Created eagerly; getInstance only returns it.
     */
    private final static TadHttpService mHttpService = new TadHttpService();

    private TadHttpService() {

    }

    public synchronized static TadHttpService getInstance() {
        return TadHttpService.mHttpService;
    }

    /**
     * 添加广告下拉请求任务
     */
    public void addRequestTask(TadHttpRequest tadRequest) {
        if (tadRequest == null) {
            return;
        }
        prepareExecutor();
        final BlockingItem<Response> responseBlockingItem = new BlockingItem<>();
        // Read once per request, so the worker and the caller agree on who delivers the result.
        boolean blockInCurrentThread =
                SplashConfig.getInstance().enableSplashRealtimeRequestTimeoutCheck();
        SLog.i(TAG, "request start, total timeout: " + tadRequest.getTotalTimeout()
                + "ms, enableRealtimeTimeoutCheck:" + blockInCurrentThread);
        SplashRequest request = tadRequest.getSplashRequest();
        // A null request, or a missing body or URL, returns before onStart, so the listener gets
        // no callback at all.
        if (request == null) {
            SLog.w(TAG, "addRequestTask, splashRequest == null");
            return;
        }
        final String url = request.getUrl();
        final JSONObject jsonObj = request.getPostBody();
        if (jsonObj == null || TextUtils.isEmpty(url)) {
            SLog.w(TAG, "addRequestTask, jsonObj == null || TextUtils.isEmpty(url)");
            return;
        }
        final String postJson = jsonObj.toString();
        // The timeout and the retry count both follow the request's real-time flag.
        final int timeout = getTimeout(tadRequest.isRealTimeRequest());
        dispatchRequestStart(tadRequest.getListener());
        final int maxRetryTimes = getMaxRetryTimes(tadRequest.isRealTimeRequest());
        long timeStampBeforeRequest = System.currentTimeMillis();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // 网络请求
                SLog.d(TAG, "do http request, timeout: " + timeout + ", maxRetryTimes: "
                        + maxRetryTimes);
                SLog.d(TAG, "url: " + url);
                SLog.d(TAG, "post json: " + postJson);
                // A null result from getHttpJson is later delivered as onFailed.
                String responseJson = TadHttpUtils.getHttpJson(url, postJson, timeout,
                        maxRetryTimes);
                SLog.d(TAG, "response json: " + responseJson);
                // In blocking mode the worker only posts the response; a response posted after the
                // caller stopped waiting is never delivered.
                if (blockInCurrentThread) {
                    Response response = new Response();
                    response.jsonStr = responseJson;
                    responseBlockingItem.put(response);
                } else {
                    dispatchRequestEnd(tadRequest.getListener(), responseJson);
                }
            }
        };
        // If execute throws, the error is only logged and, in blocking mode, the caller still goes
        // on to wait on the item.
        try {
            WorkThreadManager.getInstance().getImmediateThreadPool().execute(task);
        } catch (Throwable th) {
            SLog.e(TAG, "addRequestTask error, ", th);
        }

        if (blockInCurrentThread) {
            try {
                Response response;
                // A positive total timeout bounds the wait, and a null from tryTake is treated as
                // a timeout and delivered as onFailed; otherwise take waits for the worker.
                if (tadRequest.getTotalTimeout() > 0) {
                    response = responseBlockingItem.tryTake(tadRequest.getTotalTimeout());
                } else {
                    response = responseBlockingItem.take();
                }

                if (response != null) {
                    dispatchRequestEnd(tadRequest.getListener(), response.jsonStr);
                    SLog.i(TAG, "request finish, cost: "
                            + (System.currentTimeMillis() - timeStampBeforeRequest) + "ms");
                } else {
                    dispatchRequestEnd(tadRequest.getListener(), null);
                    SLog.w(TAG, "request timeout, cost: "
                            + (System.currentTimeMillis() - timeStampBeforeRequest) + "ms");
                }
            } catch (InterruptedException e) {
                // An interrupted wait is only logged; the listener gets neither onReceived nor
                // onFailed.
                SLog.w(TAG, "responseBlockingItem error ", e);
            }
        }
    }

    private void dispatchRequestStart(TadHttpListener listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * Any non-null string, including an empty one, goes to onReceived.
     */
    private void dispatchRequestEnd(TadHttpListener listener, String responseJson) {
        if (listener != null) {
            if (responseJson != null) {
                listener.onReceived(responseJson);
            } else {
                listener.onFailed();
            }
        }
    }

    /**
     * A positive real-time timeout is already in milliseconds and is returned as is; otherwise the
     * configured seconds are multiplied by 1000 and truncated, e.g. 1.25 gives 1250.
     */
    private int getTimeout(boolean isRealTimeRequest) {
        int timeout;
        double timeoutSec;
        if (isRealTimeRequest) {
            timeout = SplashConfig.getInstance().getSplashCpmRealtimeTimeout();
            if (timeout > 0) {
                return timeout;
            }
            timeoutSec = SplashConfig.getInstance().getSplashCpmTimeout();
        } else {
            timeoutSec = SplashConfig.getInstance().getSplashPreloadTimeout();
        }
        return (int) (timeoutSec * 1000);
    }

    /**
     * 添加后台任务
     */
    public void addRunnableTask(Runnable runnable) {
        prepareExecutor();
        executor.execute(runnable);
    }

    /**
     * The background pool is fetched again when none is held or the held one has terminated.
     */
    private void prepareExecutor() {
        if (executor == null || executor.isTerminated()) {
            executor = WorkThreadManager.getInstance().getBackgroundThreadPool();
        }
    }

    private int getMaxRetryTimes(boolean isRealTimeRequest) {
        int times;
        if (isRealTimeRequest) {
            times = SplashConfig.getInstance().getSplashCpmMaxRetryTimes();
        } else {
            times = SplashConfig.getInstance().getSplashPreloadMaxRetryTimes();
        }
        return times;
    }

    /**
     * Wraps the JSON so that the item holds an object even when the response string is null.
     */
    private static class Response {
        String jsonStr;
    }

}
