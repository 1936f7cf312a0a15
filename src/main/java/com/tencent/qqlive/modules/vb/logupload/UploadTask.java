/*
 * Uploads one packed log file as a multipart POST and tracks the result in its UploadTaskInfo.
 * Built through Builder with task info and a callback; the constructor copies path, extras, report
 * id and log type out of the info. upload() first moves the state to UPLOADING, which adds app and
 * device fields to the extras map before that map is serialized into the "callback-ext" header,
 * then streams the file as the body and maps the response or exception to FINISHED or ERROR. Each
 * state change goes through changeState, which also fires the matching callback.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask {

    /**
     * Plain int states stored in UploadTaskInfo; a fresh info's default 0 reads as INITIALIZED.
     */
    public static class UploadStateEnum {
        public static final int INITIALIZED = 0;
        public static final int UPLOADING = 1;
        public static final int FINISHED = 2;
        public static final int ERROR = 3;
    }

    /**
     * One client shared by every task, with 15-second connect and write timeouts, a 10-second read
     * timeout and HTTP/1.1 only.
     */
    private static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        httpClient = builder.build();
    }

    public static class Builder{

        private UploadTaskInfo mUploadTaskInfo;
        private IWrapUploadCallback mUploadCallback;

        public Builder() {
        }
        public Builder setTaskUploadInfo(UploadTaskInfo uploadTaskInfo){
            this.mUploadTaskInfo = uploadTaskInfo;
            return this;
        }
        public Builder setUploadCallback(IWrapUploadCallback callback) {
            this.mUploadCallback = callback;
            return this;
        }

        public UploadTask build(){
            return new UploadTask(this);
        }
    }

    private final IWrapUploadCallback uploadCallback;
    private final UploadTaskInfo taskInfo;
    private String filePath;
    private Map<String,String> extras;
    /**
     * Sent as "errcode"; stays "0" unless the task's extras already carry a non-empty "errcode".
     */
    private String errorCode ="0" ;
    private String reportId;
    private int logType;

    private UploadTask(Builder builder) {
        this.uploadCallback = builder.mUploadCallback;
        this.taskInfo = builder.mUploadTaskInfo;
        if (taskInfo != null) {
            filePath = taskInfo.getFilePath();
            // This is the info's own map, not a copy, so fields added by fillBaseInfo end up
            // stored in the task info too.
            extras = taskInfo.getExtras();
            if (extras != null && ! TextUtils.isEmpty(extras.get("errcode"))){
                errorCode = extras.get("errcode");
            }
            reportId = taskInfo.getReportId();
            logType = taskInfo.getLogType();
        }
    }

    /**
     * Nothing is added when no base-info callback was injected; otherwise each value goes in only
     * if non-empty, so empty device fields are omitted rather than sent blank, and "platform" is
     * always "2".
     */
    private void fillBaseInfo() {
        ILogBaseInfoCallback callback = LogUploadManager.getInstance().getLogBaseInfoCallback();
        if (callback == null) {
            return;
        }
        putIfNotEmpty(extras, "taskId", reportId);
        putIfNotEmpty(extras, "reportLogID", reportId);
        putIfNotEmpty(extras, "errcode", errorCode);
        putIfNotEmpty(extras, "log_type", String.valueOf(logType));
        putIfNotEmpty(extras, "app_name", callback.getAppName());
        putIfNotEmpty(extras, "app_version", callback.getVersionName());
        putIfNotEmpty(extras, "qq", callback.getQQUin());
        putIfNotEmpty(extras, "qq_openid", callback.getQQOpenId());
        putIfNotEmpty(extras, "deviceid", callback.getAndroidId());
        putIfNotEmpty(extras, "guid", callback.getGUID());
        putIfNotEmpty(extras, "uid", callback.getVUId());
        putIfNotEmpty(extras, "omgid", callback.getOMGID());
        putIfNotEmpty(extras, "qimei", callback.getQIMEI());
        putIfNotEmpty(extras, "sys_version", callback.getAndroidVersion());
        putIfNotEmpty(extras, "bucket_id", callback.getBucketId());
        putIfNotEmpty(extras, "has_sdcard", callback.isSDCardExist());
        putIfNotEmpty(extras, "network_type", callback.getNetWorkType());
        putIfNotEmpty(extras, "downlib_version", callback.getTVKCurrentVersion());

        putIfNotEmpty(extras, "platform", String.valueOf(2));
    }

    private void putIfNotEmpty(Map<String, String> extras, String key, String value) {
        // Skipping null values also matters because extras set through UploadTaskInfo.setExtras is
        // a ConcurrentHashMap, which rejects null values.
        if (extras != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.put(key, value);
        }
    }

    /**
     * Writes every character above 0x7e as a JSON \\uXXXX escape so the value is a legal header.
     */
    private static String escapeNonAscii(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c > 0x7e) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void updateFileSize(long size) {
        if (taskInfo != null) {
            taskInfo.setFileSize(size);
        }
    }

    private void changeState(int newState, String newMsg) {
        if (taskInfo == null) {
            return;
        }

        // A repeated state is ignored, so when the body writer has already set ERROR, a later
        // ERROR from the response does not call onTaskFailed a second time.
        if (taskInfo.getState() == newState) {
            return;
        }
        // State and message are recorded even when there is no callback to notify.
        taskInfo.setState(newState).setMessage(newMsg);

        if (uploadCallback == null) {
            return;
        }
        if (newState == UploadStateEnum.UPLOADING) {
            //填充APP 设备基本信息
            fillBaseInfo();
            uploadCallback.onTaskStart(taskInfo);
        } else if (newState == UploadStateEnum.FINISHED) {
            uploadCallback.onTaskSuccess(taskInfo);
        } else if (newState == UploadStateEnum.ERROR) {
            // The failure callback receives this task as well as its info.
            uploadCallback.onTaskFailed(this, taskInfo);
        }
    }

    public void upload() {
        changeState(UploadStateEnum.UPLOADING, "0");

        MultipartBody.Builder multiPartBuilder = new MultipartBody.Builder();
        multiPartBuilder.setType(MultipartBody.FORM);
        multiPartBuilder.addPart(MultipartBody.Part.createFormData("log", "log", new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/gzip");
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                // With no file path the part is written empty and the request still goes out.
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File logFile = new File(filePath);
                // Records the size on the task info right before streaming; a missing file records
                // length 0 and then fails to open, which sets ERROR with a "101" message.
                updateFileSize(logFile.length());
                try (InputStream inputStream = new BufferedInputStream(new FileInputStream(logFile))) {
                    byte[] bytes = new byte[8192];
                    int length;
                    while ((length = inputStream.read(bytes)) != -1) {
                        bufferedSink.write(bytes, 0, length);
                    }
                } catch (Exception e) {
                    changeState(UploadStateEnum.ERROR, "101" + e.toString());
                    Log.e("UploadTask","upload interrupted e:" + e);
                }
            }
        }));
        Request.Builder builder = new Request.Builder();
        // The upload server is https://files.example unless the "logupload.server" setting names another.
        String url = System.getProperty("logupload.server", "https://files.example")
                + "/upload/file?origin=1&channel=terminal_log";
        // Serialized after changeState(UPLOADING) above, so the header includes the base-info
        // fields; escapeNonAscii keeps the value to ASCII, since OkHttp rejects header values
        // containing such characters.
        String header = escapeNonAscii(new GsonBuilder().create().toJson(extras));
        builder.url(Uri.parse(url).buildUpon().toString()).addHeader("callback-ext", header).post(
                multiPartBuilder.build());
        Request request = builder.build();
        // Message prefixes mark where a failure arose: "101" reading the file, "102" I/O on the
        // call, "103" a body that is not a JSON object, "104" anything else.
        try (Response response = httpClient.newCall(request).execute()) {
            int code = response.code();
            boolean success = response.isSuccessful();
            String msg = "";
            // -100 stays when there is no body, so a missing body always counts as failure; optInt
            // returns 0 when "ret" is absent, so a JSON body without it passes if the HTTP status
            // is successful.
            int ret = -100;
            ResponseBody body = response.body();
            if (body != null) {
                msg = body.string();
                ret = new JSONObject(msg).optInt("ret");
            }
            Log.i("UploadTask","report() executed. code=" + code + " success=" + success + " reportId:" + reportId + "  ret:" + ret);
            if (ret == 0 && success) {
                changeState(UploadStateEnum.FINISHED, "0");
            } else {
                changeState(UploadStateEnum.ERROR, msg);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            changeState(UploadStateEnum.ERROR, "102" + ex.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
            changeState(UploadStateEnum.ERROR, "103" + ex.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            changeState(UploadStateEnum.ERROR, "104" + ex.toString());
        }
    }
}
