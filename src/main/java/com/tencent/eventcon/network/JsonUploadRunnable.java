/*
 * Compresses a JSON object straight into the body of a POST with gzip and checks the response with
 * isSuccess. On rejection or an exception, run() re-posts itself on the Handler while retryCount
 * is above zero; otherwise it reports failure through the callback. Different failure kinds map to
 * different codes: 700 for a rejected response, the HTTP status or 601 after an exception, and 600
 * after running out of memory.
 */
package com.tencent.eventcon.network;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.eventcon.util.Logger2;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 以gzip上传json数据
 * 响应中code为1000表示成功
 */
@Deprecated
public class JsonUploadRunnable extends RetryableTask {
    private static final String TAG = "JsonUploadRunnable";

    private URL url = null;
    private JSONObject json = null;
    /**
     * Number of re-posts left; each scheduled retry decrements it. It starts at 0 and is not
     * raised in this class.
     */
    private int retryCount = 0;

    private UploadDispatcher.UploadCallback2 callback = null;
    private Handler handler = null;

    public JsonUploadRunnable(
            URL url,
            JSONObject json,
            UploadDispatcher.UploadCallback2 callback,
            Handler handler) {

        this.url = url;
        this.json = json;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public boolean isSuccess(String resp) {
        // Empty or null bodies count as success. For example, {"code":1000} gives true,
        // {"code":1001} gives false, and "ok" or a body without "code" throws inside the try and
        // gives false.
        try {
            if (TextUtils.isEmpty(resp)) {
                return true;
            }

            JSONObject json = new JSONObject(resp);
            int code = json.getInt("code");

            if (code == 1000) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void run() {
        // Reset on every run, so each retry reports the start time of its own attempt.
        long startTime = System.currentTimeMillis();
        HttpURLConnection conn = null;
        DataOutputStream os = null;
        GZIPOutputStream gzipOut = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod("POST");//设置请求方式
            conn.setRequestProperty("Content-Type", "application/x-gzip");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Connection", "close");

            os = new DataOutputStream(conn.getOutputStream());
            // The gzip stream wraps the connection's stream, so the JSON is compressed on the way
            // to the server without a full compressed copy in memory.
            gzipOut = new GZIPOutputStream(os);
            gzipOut.write(json.toString().getBytes("utf-8"));
            // finish() writes the gzip trailer without closing the stream; the response can then
            // be read while the stream is closed later in finally.
            gzipOut.finish();

            // For an HTTP error status getInputStream throws, so those responses go to the
            // exception branch instead.
            InputStream in = new BufferedInputStream(conn.getInputStream());
            String result = NetworkMonitor.readStreamToString(in);
            Logger2.log(TAG, "Json_Upload_Resp: " + result);

            if (isSuccess(result)) {
                if (callback != null)
                    callback.onSuccess();
            } else if (retryCount > 0) {
                retryCount--;
                // Math.random() is in [0, 1), so the value is in [2, 7) and the int cast truncates
                // it to 2 to 6 seconds.
                int sec = (int) (Math.random() * 5 + 2);
                handler.postDelayed(this, sec * 1000);
            } else {
                if (callback != null)
                    callback.onFailure(startTime, 700, result, url.toString() + "?" + json.toString());
            }
        } catch (Exception e) {
            //normal失败
            String s = "";
            // Reading the error body is best effort; if that fails, s stays empty.
            if (conn != null) {
                try {
                    InputStream is = new BufferedInputStream(conn.getErrorStream());
                    s = NetworkMonitor.readStreamToString(is);
                } catch (Exception e2) {
                }
            }
            if (retryCount > 0) {
                retryCount--;
                //延时30分钟重试
                handler.postDelayed(this, 30 * 60 * 1000);
            } else {
                // If openConnection itself threw, conn is null and no failure is reported.
                if (callback != null && conn != null) {
                    try {
                        // Uses the HTTP status as the error code; if even the status cannot be
                        // read, 601 is reported instead.
                        int errorCode = conn.getResponseCode();
                        callback.onFailure(startTime, errorCode, s, url.toString() + "?" + json.toString());
                    } catch (Exception e2) {
                        callback.onFailure(startTime, 601, s, url.toString() + "?" + json.toString());
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            //OOM失败
            retryCount = 0;
            // OutOfMemoryError is an Error, not an Exception, so it bypasses the branch above;
            // clearing retryCount ensures it never schedules a retry.
            if (callback != null) {
                try {
                    callback.onFailure(startTime, 600, "OutOfMemoryError", url.toString() + "?" + json.toString());
                } catch (Exception e2) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // Any other Throwable is only logged; the callback is not called.
            e.printStackTrace();
            retryCount = 0;
        } finally {
            // Closing the gzip stream also closes the stream it wraps, so the second close has
            // nothing left to close; disconnect then releases the connection.
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
