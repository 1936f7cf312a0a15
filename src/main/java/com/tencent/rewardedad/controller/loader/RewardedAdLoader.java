/*
 * Fetches rewarded-ad orders over HTTP for the ad SDK, sharing one request among all callers that
 * ask for the same RewardedAd. loadAsync records a Session in runningSession and runs a
 * TaskRunnable on the helper's executor. The task posts a start message, builds the request body
 * from the helper's request data plus entrance ID and slot, and posts it through AdHttpUtil. It
 * then parses the reply into RewardedAdData or an error JSON string. A main-thread Handler
 * delivers start and finish to every registered LoadHandler and unmaps the session, while
 * abortLoad detaches handlers and cancels the session once none remain.
 */
package com.tencent.rewardedad.controller.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ams.xsad.rewarded.RewardedAd;
import com.tencent.ams.xsad.rewarded.RewardedAdConfig;
import com.tencent.ams.xsad.rewarded.RewardedAdData;
import com.tencent.ams.xsad.rewarded.RewardedAdError;
import com.tencent.ams.xsad.rewarded.loader.RewardedAdOrderLoader;
import com.tencent.ams.xsad.rewarded.utils.Log;
import com.tencent.rewardedad.controller.parser.RewardedAdParser;
import com.tencent.rewardedad.controller.utils.AdHttpUtil;
import com.tencent.rewardedad.controller.utils.AdUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardedAdLoader implements RewardedAdOrderLoader {
    private static final String TAG = "RewardedAdLoader";

    /**
     * Sent as the string "78" in the loid field of the single slot entry.
     */
    private static final int REWARDED_LOID = 78;
    private static final String SOURCE_ENTRANCE_ID = "source_entrance_id";

    /**
     * Passed unchanged, with the retry count, to AdHttpUtil.getHttpJson through getTimeout and
     * getMaxRetryTimes.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 5000;
    private static final int DEFAULT_REQUEST_RETRY_TIMES = 3;

    private final IRewardedLoaderHelper loaderHelper;
    /**
     * One entry per RewardedAd whose load is in progress; keyed by the ad object so repeated
     * loadAsync calls for the same ad share one HTTP request.
     */
    private final ConcurrentHashMap<RewardedAd, Session> runningSession = new ConcurrentHashMap<>();

    public RewardedAdLoader(IRewardedLoaderHelper loaderHelper) {
        this.loaderHelper = loaderHelper;
    }

    /**
     * Shared between the worker thread, which fills data or error and costTime, and the
     * main-thread handler, which delivers the outcome; by the time the finish message is sent,
     * exactly one of data and error has been set.
     */
    private static class Session {
        boolean canceled;
        boolean finished;
        public RewardedAd ad;
        public List<LoadHandler> handlers = new ArrayList<>();
        public RewardedAdData data;
        public String error;
        public long costTime;
    }

    /**
     * Runs on the main looper, so every LoadHandler callback from here arrives on the main thread;
     * what 0 signals start and any other value signals the end of the load.
     */
    private final Handler dhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Session)) {
                return;
            }
            Session session = (Session)msg.obj;
            // A session cancelled by abortLoad delivers nothing, even if its request has already
            // completed.
            if (session.canceled) {
                return;
            }

            if (msg.what == 0) {
                for (LoadHandler handler : session.handlers) {
                    if (handler != null) {
                        handler.onLoadStart(session.ad);
                    }
                }
                Log.d(TAG, "onLoadStart: " + session.ad);
            } else {
                for (LoadHandler handler : session.handlers) {
                    if (handler != null) {
                        // Success is judged by data alone; error is read only when data is null.
                        if (session.data != null) {
                            handler.onLoadFinish(session.ad, session.data);
                        } else {
                            handler.onLoadFailed(session.ad, session.error);
                        }
                    }
                }
                // The two-argument remove drops the entry only if it still maps to this session,
                // so a newer session started for the same ad after an abort stays registered.
                runningSession.remove(session.ad, session);
                if (session.data != null) {
                    Log.d(TAG, "onLoadFinish: " + session.ad);
                } else {
                    Log.w(TAG, "onLoadFailed: " + session.ad + " error:" + session.error);
                }
                session.finished = true;
            }
        }
    };

    /**
     * Builds a one-element slot array holding the loid, the caller's channel and the AdUtil.sWidth
     * and sHeight values as posw and posh.
     */
    private JSONArray createSlotJsonArray(RewardedAd.LoadAdParams loadAdParams) {
        JSONArray slotJsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loid", String.valueOf(REWARDED_LOID));
            jsonObject.put("channel", loadAdParams.channel);

            jsonObject.put("posw", AdUtil.sWidth);
            jsonObject.put("posh", AdUtil.sHeight);
        } catch (JSONException t) {
            Log.e(TAG, "createSlotJsonArray slotJson error.", t);
        }

        slotJsonArray.put(jsonObject);
        return slotJsonArray;
    }

    /**
     * Only checks that the ad carries load parameters; their contents are checked later in the
     * task.
     */
    private boolean isAdValid(RewardedAd ad) {
        return ad != null && ad.getLoadAdParams() != null;
    }

    @Override
    public void loadAsync(RewardedAd ad, LoadHandler handler) {
        // Both early returns leave the handler uncalled, so the caller gets neither a result nor a
        // failure.
        if (loaderHelper == null) {
            Log.w(TAG, "loadAsync failed: lack of request");
            return;
        }

        if (!isAdValid(ad)) {
            Log.w(TAG, "loadAsync failed: invalid loadAdPrams");
            return;
        }

        Log.d(TAG, "loadAsync start: " + ad);
        Session session = runningSession.get(ad);
        // 已经有相同请求在执行
        if (session != null) {
            if (handler != null) {
                // A finished session's stored result is replayed at once on the calling thread
                // rather than through the main-thread handler.
                if (session.finished) {
                    // 已经执行完
                    if (session.data != null) {
                        handler.onLoadFinish(ad, session.data);
                        Log.d(TAG, "loadAsync finish(prev ok): " + ad);
                    } else {
                        handler.onLoadFailed(ad, session.error);
                        Log.d(TAG, "loadAsync failed(prev fail): " + ad);
                    }
                } else {
                    session.handlers.add(handler);
                }
            }
        } else {
            session = new Session();
            session.ad = ad;
            if (handler != null) {
                session.handlers.add(handler);
            }
            // Registered before the task is queued, so a call for the same ad that arrives
            // meanwhile finds and joins it.
            runningSession.put(ad, session);

            loaderHelper.getExecutorService().execute(new TaskRunnable(session));
        }
    }

    @Override
    public void abortLoad(RewardedAd ad, LoadHandler handler) {
        if (isAdValid(ad)) {
            Session session = runningSession.get(ad);
            if (session != null) {
                session.handlers.remove(handler);
                if (session.handlers.size() == 0) {
                    session.canceled = true;
                    runningSession.remove(ad);
                }
            }
        }
    }

    private class TaskRunnable implements Runnable {
        private final Session session;

        public TaskRunnable(Session session) {
            this.session = session;
        }

        @Override
        public void run() {
            // Skips all work if the session was aborted while queued on the executor.
            if (session.canceled) {
                return;
            }
            long startTime = SystemClock.elapsedRealtime();
            // Stored negative so that adding the end time yields the duration: start 10000 and end
            // 10350 give -10000 + 10350 = 350 ms.
            session.costTime = -startTime;

            // Start is posted before the request so handlers are told while the HTTP call blocks
            // this worker thread.
            dhandler.sendMessage(dhandler.obtainMessage(0, session));

            if (loaderHelper != null && session.ad != null && session.ad.getLoadAdParams() != null) {
                String url = RewardedAdConfig.getInstance().getAdRequestUrl();
                String requestId = loaderHelper.generateRequestId();
                JSONObject adReqData = loaderHelper.getAdReqData(requestId);
                // A null request body from the helper is reported with the same code 103 as an
                // empty URL.
                if (adReqData != null && !TextUtils.isEmpty(url)) {
                    JSONObject postObj = new JSONObject();
                    try {
                        // entranceId is added as a number only when AdUtil.isNumeric accepts it;
                        // otherwise the field is left out.
                        if (session.ad.getLoadAdParams() != null && AdUtil.isNumeric(session.ad.getLoadAdParams().entranceId)) {
                            adReqData.put(SOURCE_ENTRANCE_ID, Integer.valueOf(session.ad.getLoadAdParams().entranceId));
                        }

                        if (session.ad.getLoadAdParams() != null) {
                            adReqData.put("slot", createSlotJsonArray(session.ad.getLoadAdParams()));
                        }
                        postObj.put("adReqData", adReqData);
                    } catch (JSONException t) {
                        Log.e(TAG, "construct request param failed: ", t);
                    }

                    String postJson = postObj.toString();
                    int timeout = getTimeout();
                    int maxRetryTimes = getMaxRetryTimes();

                    Log.d(TAG, "do http request, timeout: " + timeout + ", maxRetryTimes: " + maxRetryTimes);
                    // Blocks this executor thread for the request, using the default 5000 timeout
                    // and 3 retries.
                    String responseJson = AdHttpUtil.getHttpJson(url, postJson, timeout, maxRetryTimes);
                    Log.d(TAG, "url: " + url);
                    Log.d(TAG, "post json: " + postJson);
                    Log.d(TAG, "response json: " + responseJson);

                    // An empty response becomes error 104; a non-empty one is handed to the parser
                    // together with the helper.
                    if (TextUtils.isEmpty(responseJson)) {
                        session.error = buildErrorJson(104, "订单请求失败！");
                        Log.w(TAG, "request failed: " + session.error);
                    } else {
                        RewardedAdParser parser = new RewardedAdParser();
                        RewardedAdData data = parser.parseRewarded(responseJson, loaderHelper);
                        if (data != null) {
                            session.data = data;
                            Log.i(TAG, "request success: " + session.data);
                        } else {
                            // The parser's own code and message are preferred; 105 is used only
                            // when it reports none.
                            RewardedAdError error = parser.getError();
                            if (error != null) {
                                session.error = buildErrorJson(error.getErrorCode(), error.getErrorMessage());
                            } else {
                                session.error = buildErrorJson(105, "订单解析失败！");
                            }
                        }
                    }
                } else {
                    session.error = buildErrorJson(103, "请求url错误");
                    Log.w(TAG, "request failed: " + session.error);
                }
            } else {
                session.error = buildErrorJson(102, "请求参数为空！");
                Log.w(TAG, "request failed: " + session.error);
            }

            long endTime = SystemClock.elapsedRealtime();
            session.costTime += endTime;

            // Finish is posted on every path, whether data or error was set; the handler then
            // delivers it and removes the map entry.
            dhandler.sendMessage(dhandler.obtainMessage(1, session));

            Log.d(TAG, "load ad:" + session.ad + " cost:" + session.costTime + "ms");
        }

        /**
         * Error strings passed to onLoadFailed are JSON objects with a code and a message field,
         * for example code 104 with the request-failed text.
         */
        private String buildErrorJson(int errorCode, String errorMsg) {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put("code", errorCode);
                errorJson.put("message", errorMsg);
            } catch (JSONException ignored) {
            }
            return errorJson.toString();
        }

        private int getTimeout() {
            return DEFAULT_REQUEST_TIMEOUT;
        }

        private int getMaxRetryTimes() {
            return DEFAULT_REQUEST_RETRY_TIMES;
        }

    }
}
