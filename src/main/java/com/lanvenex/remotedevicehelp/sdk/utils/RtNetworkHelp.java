/*
 * Holds one shared instance that owns a Volley request queue and an OkHttp client, created the
 * first time getInstance is called. downloadFile fetches a URL asynchronously with OkHttp, streams
 * the body into a named file under a given directory, and reports the outcome through
 * CallbackData. The two nested listener classes map Volley string responses and Volley errors onto
 * the same CallbackData interface. currentCall refers to the most recently started download.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanvenex.aiagent.base.utils.AppContext;
import com.lanvenex.icsdk.common.ICLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RtNetworkHelp {

    protected RequestQueue requestQueue;
    protected OkHttpClient httpClient;

    /**
     * Each downloadFile call overwrites this, so with overlapping downloads it refers only to the
     * latest one.
     */
    protected Call currentCall;

    /**
     * onSuccess receives the payload; onError receives a code and a message. downloadFile uses
     * -101 for network or HTTP failure, 1 when the file is already present, -100 for failures
     * while writing and 3 when closing a stream fails; the Volley error listener passes the HTTP
     * status or -1.
     */
    public interface CallbackData<T> {
        void onSuccess(T data);

        void onError(int failcode, String error);
    }

    /**
     * Initialization-on-demand holder: the JVM creates instance only when getInstance first
     * touches this class, and class initialization makes that happen once even across threads.
     */
    private static class NetworkUtilsHolder {
        protected static final RtNetworkHelp instance = new RtNetworkHelp();
    }

    public static RtNetworkHelp getInstance() {
        return NetworkUtilsHolder.instance;
    }

    private RtNetworkHelp() {
        // AppContext.get() must already return a usable context when getInstance is first called,
        // because the Volley queue is built from it.
        requestQueue = Volley.newRequestQueue(AppContext.get());
        httpClient = new OkHttpClient();
    }


    public void downloadFile(String url, final String path, final String name, final CallbackData<JSONObject> callback) {
        Request request = new Request.Builder().url(url).build();
        currentCall = httpClient.newCall(request);

        // enqueue returns at once; OkHttp invokes onFailure or onResponse later on its own
        // dispatcher threads, so the callback methods run off the calling thread.
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-101, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ICLog.info("NetworkUitls", "正在下载文件");
                InputStream is = null;
                byte[] buf = new byte[1024];
                FileOutputStream fos = null;

                try {
                    // A non-2xx status stops here with -101 and a message such as "http 404"; the
                    // finally block still runs, with both streams still null.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (callback != null) {
                            callback.onError(-101, "http " + response.code());
                        }
                        return;
                    }
                    is = response.body().byteStream();
                    // OkHttp reports -1 here when the server sends no length.
                    long total = response.body().contentLength();

                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(path, name);
                    // A file of the same name whose size equals the announced length counts as
                    // already downloaded and is reported through onError with code 1, not
                    // onSuccess; any size mismatch overwrites the file from the start.
                    if (file.exists() && file.length() == total) {
                        ICLog.info("NetworkUitls", "文件已经存在，不用再下载");
                        if (callback != null) {
                            callback.onError(1, "file has exist");
                        }
                    } else {
                        fos = new FileOutputStream(file);

                        long sum = 0;
                        int len;

                        int progress;
                        int lastProgress = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Percentage of bytes received so far; for example 51,200 of 204,800
                            // bytes gives 25. A log line is written only when the value has risen
                            // by at least one point since the last one.
                            progress = (int) (sum * 100 / total);
                            if (progress - lastProgress >= 1) {
                                lastProgress = progress;

                                ICLog.info("NetworkUitls", "progress=" + progress);
                            }
                        }

                        // onSuccess fires with an empty JSONObject before flush and before the
                        // finally block closes both streams.
                        if (callback != null) {
                            JSONObject data = new JSONObject();
                            callback.onSuccess(data);
                        }

                        fos.flush();

                        call.cancel();
                    }
                } catch (Exception e) {
                    // Any exception while reading or writing lands here with code -100, including
                    // one thrown from the callback itself, and the file may be left partly
                    // written.
                    ICLog.info("NetworkUitls", "文件下载失败");
                    if (callback != null) {
                        callback.onError(-100, e.getMessage());
                    }

                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        // Close failures are reported separately with code 3, so a caller can
                        // receive onSuccess or onError and then a second onError(3).
                        if (callback != null) {
                            callback.onError(3, e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Adapts Volley's String listener to CallbackData through a raw type, so onSuccess receives
     * the response text as a String whatever T the callback declares.
     */
    static class CallbackResponseListener implements com.android.volley.Response.Listener<String> {
        RtNetworkHelp.CallbackData callback;

        CallbackResponseListener(RtNetworkHelp.CallbackData callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String result) {
            ICLog.info("NetworkUitls", "result=" + result);
            if (this.callback != null) {
                this.callback.onSuccess(result);
            }

        }
    }

    /**
     * Maps Volley errors onto CallbackData.onError, logging the message first.
     */
    static class CallbackErrorListener implements com.android.volley.Response.ErrorListener {
        RtNetworkHelp.CallbackData callback;

        CallbackErrorListener(RtNetworkHelp.CallbackData callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ICLog.info("NetworkUitls", "result error=" + error.getMessage());
            if (this.callback != null) {
                // -1 stands for an error with no HTTP response, such as a timeout or a refused
                // connection; otherwise the HTTP status code is passed.
                int errcode = -1;
                if (error.networkResponse != null) {
                    errcode = error.networkResponse.statusCode;
                }

                this.callback.onError(errcode, error.getMessage());
            }

        }
    }
}
