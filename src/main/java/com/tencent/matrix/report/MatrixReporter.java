/*
 * Sends JSON reports through an AttaSender on the default Matrix handler thread, and caches up to
 * 50 of them while the network is down. reportIssue and reportDau both go through sendToAtta. It
 * rejects objects without a non-blank baseType, escapes dollar signs, URL-encodes the JSON and
 * prefixes it as a content parameter. When the device is online, cached tasks are posted before
 * the new one, so they run first on the handler. Each ReportTask calls the sender and hands the
 * returned code and message to the optional callback.
 */
package com.tencent.matrix.report;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.util.DeviceUtil;
import com.tencent.matrix.util.MatrixHandlerThread;
import com.tencent.matrix.util.MatrixLog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class MatrixReporter {
    private static final String TAG = "Matrix.MatrixReporter";
    /**
     * Once the cache holds this many tasks, new offline reports are dropped and their callback is
     * never called.
     */
    public static final int MAX_CACHE_TASK = 50;

    public interface CallBack {
        void onResult(int code, String msg);
    }

    private Handler mHandler;
    private AttaSender mSender;
    /**
     * Concurrent because sendToAtta may run on any caller thread while it offers to or drains this
     * queue.
     */
    ConcurrentLinkedQueue<ReportTask> mCacheQueue;

    private MatrixReporter() {
        this.mHandler = MatrixHandlerThread.getDefaultHandler();
        this.mSender = new AttaSender();
        this.mCacheQueue = new ConcurrentLinkedQueue();
    }

    public static MatrixReporter getInstance() {
        return Holder.instance;
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation thread-safe.
     */
    private static class Holder {
        private static final MatrixReporter instance = new MatrixReporter();
    }

    public void reportIssue(Issue issue, CallBack callBack) {
        sendToAtta(issue.getContent(), callBack);
    }

    public void reportDau(JSONObject msgObject, CallBack callBack) {
        sendToAtta(msgObject, callBack);
    }

    private void sendToAtta(JSONObject msgObject, CallBack callBack) {
        // optString returns an empty string for a missing key, so an absent or blank baseType
        // fails with code -1.
        if (msgObject == null || TextUtils.isEmpty(msgObject.optString("baseType").trim())) {
            handleCallback(callBack, -1, "msg content is null");
            return;
        }
        String strMsg = msgObject.toString().replace("$", "\\$");
        String content = encodedParams(strMsg);
        if (TextUtils.isEmpty(content)) {
            handleCallback(callBack, -1, "encode params failed");
            return;
        }
        content = "&content=" + content;

        ReportTask task = new ReportTask(content, callBack);
        if (!DeviceUtil.isNetworkAvailable(Matrix.with().getApplication())) {
            if (mCacheQueue.size() < MAX_CACHE_TASK) {
                mCacheQueue.offer(task);
                MatrixLog.d(TAG, "network problem,task will be cached:" + mCacheQueue.size());
            }

            return;
        }

        // Draining first keeps older cached reports ahead of this one in the handler's queue.
        reportFromCache();
        mHandler.post(task);
    }

    private void reportFromCache() {
        if (mCacheQueue.isEmpty()) {
            return;
        }
        MatrixLog.d(TAG, "network restored,task will be report:" + mCacheQueue.size());

        while (!mCacheQueue.isEmpty()) {
            mHandler.post(mCacheQueue.poll());
        }
    }

    private class ReportTask implements Runnable {

        private final String content;
        private final CallBack callBack;

        public ReportTask(String content, CallBack callBack) {
            this.content = content;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(content)) {
                handleCallback(callBack, -1, "report msg is null");
                return;
            }
            // The pair holds the sender's result code first and its message second.
            Pair<Integer, String> result = mSender.send(content);
            handleCallback(callBack, result.first, result.second);
        }
    }

    private void handleCallback(CallBack callBack, int ret, String msg) {
        if (null != callBack) {
            callBack.onResult(ret, msg);
        }
    }

    public static String encodedParams(String sParams) {
        // An empty result signals failure to sendToAtta; for example, {"a":1} encodes to
        // %7B%22a%22%3A1%7D.
        if (sParams == null || sParams.equals("")) {
            return "";
        }
        try {
            sParams = new String(sParams.getBytes(), StandardCharsets.UTF_8);
            return URLEncoder.encode(sParams, StandardCharsets.UTF_8.name());
        } catch (Throwable e) {
            MatrixLog.printErrStackTrace(TAG, e, "", "");
        }
        return "";
    }
}
