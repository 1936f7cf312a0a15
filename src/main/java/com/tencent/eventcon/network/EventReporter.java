/*
 * Builds the upload addresses for event files and JSON payloads, then queues each upload as a task
 * on one background Handler. The address is the configurable base URL plus the app id and version
 * from CommonParams. A single instance, created on first getInstance through a holder class, owns
 * a Handler bound to ReporterLooper's looper, so upload tasks run on that looper's thread in the
 * order they were posted. Each upload method appends format and user_id query parameters and
 * returns true once its task is queued. If building the address or the task throws, the exception
 * is printed and the method returns false.
 */
package com.tencent.eventcon.network;

import android.os.Handler;

import com.tencent.eventcon.core.CommonParams;
import com.tencent.eventcon.enums.ReqFormat;
import com.tencent.eventcon.util.Logger;

import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 实现了文件和json数据的上传
 */
public class EventReporter implements UploadDispatcher {
    /**
     * 30 000 ms, used by the upload tasks as both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT_MS = 30 * 1000;
    public static String baseUrl = "https://athena.qq.com/";
    /**
     * Failure codes that upload tasks pass to UploadCallback2.onFailure: 600 after an
     * OutOfMemoryError, 601 after an exception, 700 when the server's reply counts as a failure.
     */
    public static final int CODE_OUT_OF_MEMORY = 600;//oom
    public static final int CODE_ERROR = 601;//error
    public static final int CODE_REQUEST_LIMIT = 602;//请求次数超限
    public static final int CODE_FAILURE = 700;
    private static final String TAG = "EventReporter";
    /**
     * Both addresses are formatted when the class is initialized, so they hold the app id and
     * version that CommonParams has at that moment. The base URL is joined directly, so it needs a
     * trailing slash.
     */
    private static String uploadFileUrl = String.format(Locale.US,
            "%sentrance/uploadFile/%s/%s/", baseUrl, CommonParams.getInstance().getAppId(), CommonParams.getInstance().getVersion());
    private static String uploadJsonUrl = String.format(Locale.US,
            "%sentrance/uploadJson/%s/%s/", baseUrl, CommonParams.getInstance().getAppId(), CommonParams.getInstance().getVersion());
    private Handler handler;

    /**
     * 使用单例模式
     */
    private EventReporter() {
        if (handler == null) {
            // Every task posted by this reporter, including delayed retries, runs on this looper's
            // thread.
            handler = new Handler(ReporterLooper.getLooper());
        }
    }

    /**
     * 获取单例
     */
    public static EventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Rebuilds both addresses and reads the app id and version again, so calling this also picks
     * up later changes to CommonParams.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        uploadFileUrl = String.format(Locale.US,
                "%sentrance/uploadFile/%s/%s/", baseUrl, CommonParams.getInstance().getAppId(), CommonParams.getInstance().getVersion());
        uploadJsonUrl = String.format(Locale.US,
                "%sentrance/uploadJson/%s/%s/", baseUrl, CommonParams.getInstance().getAppId(), CommonParams.getInstance().getVersion());
    }

    /**
     * 上传事件文件
     */
    @Override
    public boolean uploadFiles(String[] fileNames, UploadCallback2 callback) {
        try {
            StringBuffer param = new StringBuffer(1024);
            // The file format number comes from ReqFormat, while uploadJson uses the literal 2.
            param.append("format=").append(ReqFormat.REQ_FORMAT_EVENT_GZIP.getSeq());
            param.append("&user_id=").append(CommonParams.getInstance().getUserId());
            // The result looks like uploadFileUrl + "?format=<seq>&user_id=<id>". The user id is
            // appended as it is, without URL encoding.
            String uploadFileUrlWithParams = uploadFileUrl + "?" + param.toString();

            Logger.d(TAG, "[event_report] file url: " + uploadFileUrlWithParams + " fileName: " + Arrays.toString(fileNames));
            URL url = new URL(uploadFileUrlWithParams);
            FileUploadTask2 fileUploadTask = new FileUploadTask2(url, fileNames, CommonParams.getInstance().toJson(), callback, handler);

            Logger.d(TAG, CommonParams.getInstance().toJson().toString());
            // Returning true only means the task was queued. The upload result reaches the caller
            // through the callback.
            handler.post(fileUploadTask);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上传json数据
     */
    @Override
    public boolean uploadJson(JSONObject jsonObj, UploadCallback2 callback) {
        try {
            StringBuffer param = new StringBuffer(1024);
            param.append("format=2");
            param.append("&user_id=").append(CommonParams.getInstance().getUserId());
            String uploadJsonUrlWithParams = uploadJsonUrl + "?" + param.toString();

            URL url = new URL(uploadJsonUrlWithParams);
            // A null jsonObj throws here and is turned into a false return by the catch below.
            Logger.d(TAG, "[event_report] json url: " + uploadJsonUrlWithParams + " jsonObj: " + jsonObj.toString());

            JsonUploadTask jsonUploadTask = new JsonUploadTask(url, jsonObj, callback, handler);

            handler.post(jsonUploadTask);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates the
     * single instance exactly once.
     */
    private static class SingletonHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }
}
