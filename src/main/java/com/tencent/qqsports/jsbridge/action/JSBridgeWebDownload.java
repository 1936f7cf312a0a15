/*
 * Connects H5 download calls (start, pause, query, cancel, launch an installed app) to
 * WebDownloadBridgeMgr. doAction parses the parameter string into a WebDownloadInfo and dispatches
 * on the method name. A reply goes once to the calling message's callback. When callbackMode is
 * "1", the callback name is also kept in mTaskCallbacks under the task id, so status pushes from
 * the observer registered in the constructor reach it until the task reports status 4 or 5. A
 * callback stored under "*" gets every pushed result in addition to the per-task one.
 */
package com.tencent.qqsports.jsbridge.action;

import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.PackageManagerUtil;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.webdown.WebDlQueryResult;
import com.tencent.qqsports.jsbridge.webdown.WebDownloadBridgeMgr;
import com.tencent.qqsports.jsbridge.webdown.WebDownloadInfo;
import com.tencent.qqsports.logger.Loger;

import java.util.HashMap;
import java.util.Map;

/**
 * H5下载相关
 */

public class JSBridgeWebDownload extends JSBridgeAction {
    private static final String TAG = "JSBridgeWebDownload";
    private static final String START_DOWNLOAD = "startDownload";
    private static final String PAUSE_DOWNLOAD = "pauseDownload";
    private static final String QUERY_DOWNLOAD = "queryDownload";
    private static final String CANCEL_DOWNLOAD = "cancelDownload";
    private static final String LAUNCH_DOWNLOAD = "launch3rdApp";
    private static final String CALLBACK_MODE = "callbackMode";
    /**
     * A task id that means all tasks: it can't start a download, and querying with it only
     * registers a callback for every pushed result.
     */
    private static final String GLOB_TASK_ID = "*";
    /**
     * Maps a task id to a JS callback function name. Each task keeps one name, so a later
     * registration replaces the earlier one, and every access locks the map.
     */
    private final Map<String, String> mTaskCallbacks = new HashMap<>();

    public JSBridgeWebDownload(final JSBridge jsBridge) {
        super(jsBridge);
        // The observer is registered only if an activity is attached when the action is built;
        // without one, no pushed status update ever reaches the stored callbacks.
        if (getAttachedActivity() != null) {
            WebDownloadBridgeMgr.registerOberver(getAttachedActivity(), result -> {
                final String taskId = result.taskId;
                if (taskId != null) {
                    // A pushed result goes to the task's registered callback, if any, and to the
                    // "*" callback; after that, the entry of a finished task is dropped.
                    notifyJsRespCallBack(getJsCallbackFun(taskId), result);
                    checkAndRemoveTask(result);
                }
            });
        }
    }

    private void checkAndRemoveTask(WebDlQueryResult result) {
        if (result != null) {
            // 状态4、5时任务结束，移除回调
            if (result.status == 4 || result.status == 5) {
                removeJsCallbackFunc(result.taskId);
                Loger.d(TAG, "remove task: " + result.taskId);
            }
        }
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        final String method = message.getMethodName();
        return method != null && (TextUtils.equals(method, START_DOWNLOAD) || TextUtils.equals(method, QUERY_DOWNLOAD)
                || TextUtils.equals(method, PAUSE_DOWNLOAD) || TextUtils.equals(method, CANCEL_DOWNLOAD)
                || TextUtils.equals(method, LAUNCH_DOWNLOAD));
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        // When parsing gives null, no method runs and false is returned.
        final WebDownloadInfo downloadInfo = GsonUtil.fromJson(message.paramStr, WebDownloadInfo.class);
        if (downloadInfo != null) {
            final String methodName = message.getMethodName();
            switch (methodName) {
                case START_DOWNLOAD:
                    onStartDownload(message, downloadInfo);
                    break;
                case PAUSE_DOWNLOAD:
                    onPauseDownload(message, downloadInfo);
                    break;
                case QUERY_DOWNLOAD:
                    onQueryDownload(message, downloadInfo);
                    break;
                case CANCEL_DOWNLOAD:
                    onCancelDownload(message, downloadInfo);
                    break;
                case LAUNCH_DOWNLOAD:
                    onLaunchApp(message, downloadInfo);
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    private void onStartDownload(final JSBridgeMessage msg, final WebDownloadInfo info) {
        // Starting needs a task id other than "*" and a non-empty url; otherwise nothing starts
        // and the page gets no reply.
        if (!TextUtils.isEmpty(info.taskId) && !TextUtils.equals(GLOB_TASK_ID, info.taskId)
                && !TextUtils.isEmpty(info.url)) {
            final String taskId = info.taskId;
            final String callback = msg.getCallbackName();
            Loger.i(TAG, "start download: " + taskId + ", url: " + info.url + ", callback: " + callback);
            final WebDlQueryResult result = WebDownloadBridgeMgr.startDownload(info);
            // The first result is sent at once. With callbackMode "1", the same callback is then
            // kept for later pushes. Without a callback name, nothing is registered for pushes
            // either.
            if (!TextUtils.isEmpty(callback) && result != null) {
                onJsRespCallback(this, callback, GsonUtil.toJson(result));
                if (TextUtils.equals("1", msg.getParamStringValue(CALLBACK_MODE))) {
                    addJsCallbackFunc(taskId, callback);
                }
            }
        }
    }

    private void onPauseDownload(final JSBridgeMessage msg, final WebDownloadInfo info) {
        final String taskId = info.taskId;
        if (taskId != null) {
            // Pause is requested even when there is no callback; the reply is sent only when both
            // a callback name and a result exist.
            final WebDlQueryResult result = WebDownloadBridgeMgr.pauseDownload(taskId);
            final String callback = msg.getCallbackName();
            Loger.i(TAG, "pauseDownload, taskId: " + taskId + ", callback: " + callback);
            if (!TextUtils.isEmpty(callback) && result != null) {
                onJsRespCallback(this, callback, GsonUtil.toJson(result));
            }
        }
    }

    private void onQueryDownload(final JSBridgeMessage msg, final WebDownloadInfo info) {
        final String taskId = info.taskId;
        final String callback = msg.getCallbackName();
        if (taskId != null) {
            // For "*" no query is made; the callback is only stored. For example, a query with
            // taskId "*" and callback "f" stores "*"→"f", and from then on every push for any task
            // also calls f.
            final boolean isQueryAll = TextUtils.equals(GLOB_TASK_ID, taskId);
            Loger.i(TAG, "query download, taskId: " + taskId + ", func: " + callback);
            if (isQueryAll) {
                addJsCallbackFunc(taskId, callback);
            } else {
                // cb stays null when callbackMode is "1" or no callback name is given, but the
                // query still runs. In the first case the stored name is what the observer uses
                // for later results.
                WebDownloadBridgeMgr.IDownloadNotify cb = null;
                // callbackMode为1时注册持续回调，否则一次性回调
                if (TextUtils.equals("1", msg.getParamStringValue(CALLBACK_MODE))) {
                    addJsCallbackFunc(taskId, callback);
                } else if (!TextUtils.isEmpty(callback)) {
                    cb = result -> onJsRespCallback(this, callback, GsonUtil.toJson(result));
                }
                WebDownloadBridgeMgr.queryDownload(info, cb);
            }
        }
    }

    private void onCancelDownload(final JSBridgeMessage msg, final WebDownloadInfo info) {
        final String taskId = info.taskId;
        if (taskId != null) {
            final String callback = msg.getCallbackName();
            Loger.i(TAG, "cancelDownload: " + taskId + ", callback: " + callback);
            // The result of the cancel goes through notifyJsRespCallBack, so both the calling
            // callback and any "*" callback receive it.
            WebDownloadBridgeMgr.cancelDownload(taskId, result -> notifyJsRespCallBack(callback, result));
        }
    }

    private void onLaunchApp(final JSBridgeMessage msg, final WebDownloadInfo info) {
        Loger.i(TAG, "lanuchApp, scheme: " + info.scheme + ", packageName: " + info.packageName);
        // No reply is sent to the page for launch3rdApp, although doAction still returns true.
        PackageManagerUtil.openApp(getAttachedActivity(), info.scheme, info.packageName);
    }

    /**
     * Sends the result as JSON to the given callback when its name is non-empty, and to the "*"
     * callback whenever one is stored. If both names are the same function, the page receives the
     * result twice.
     */
    private void notifyJsRespCallBack(String callback, WebDlQueryResult result) {
        if (result != null) {
            final String resultJson = GsonUtil.toJson(result);
            if (!TextUtils.isEmpty(callback)) {
                onJsRespCallback(this, callback, resultJson);
            }
            final String cbAll = getJsCallbackFun(GLOB_TASK_ID);
            if (cbAll != null) {
                onJsRespCallback(this, cbAll, resultJson);
            }
        }
    }

    /**
     * A null or empty id gives null without touching the map.
     */
    private String getJsCallbackFun(String taskId) {
        String ret = null;
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mTaskCallbacks) {
                ret = mTaskCallbacks.get(taskId);
            }
        }
        return ret;
    }

    /**
     * An empty id or an empty name is ignored, so a call without a callback name never clears or
     * replaces an existing entry.
     */
    private void addJsCallbackFunc(String taskId, String funcName) {
        if (!(TextUtils.isEmpty(taskId) || TextUtils.isEmpty(funcName))) {
            synchronized (mTaskCallbacks) {
                mTaskCallbacks.put(taskId, funcName);
            }
        }
    }

    private void removeJsCallbackFunc(String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            synchronized (mTaskCallbacks) {
                mTaskCallbacks.remove(taskId);
            }
        }
    }
}
