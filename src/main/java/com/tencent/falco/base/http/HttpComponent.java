/*
 * Implements HttpInterface on one shared OkHttpClient. Every public get, post, download and upload
 * builds a request and enqueues it asynchronously, wrapping the caller's listener in
 * CommonCallback for JSON replies or CommonDownloadCallback for file downloads. init must run
 * before any request, because it stores the adapter used for logging and monitoring and creates
 * the client. onDestroy cancels whatever calls are still queued or running. innerGet and the
 * private post both add headers, log the request and log each outcome before handing it to the
 * wrapped callback.
 */
package com.tencent.falco.base.http;

import android.content.Context;

import com.tencent.falco.base.libapi.http.DownloadCallback;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.http.UploadCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpComponent implements HttpInterface {

    private static final String TAG = "HttpComponent";
    private HttpComponentAdapter adapter;
    /**
     * Created once by initOkHttpClient and reused by every request; it stays null until init is
     * called.
     */
    private OkHttpClient mOkHttpClient;

    @Override
    public void init(HttpComponentAdapter config) {
        // A later init replaces the adapter, but the existing client is kept.
        adapter = config;
        initOkHttpClient();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void get(String url, HttpResponse response) {
        get(url, null, response);
    }

    @Override
    public void get(String url, Map<String, String> headers, HttpResponse response) {
        innerGet(url, headers, new CommonCallback(url, response, adapter));
    }

    @Override
    public void post(String url, Map<String, String> headers, HttpResponse response) {
        // No form fields are passed, so this sends a POST with an empty form body.
        innerPostMap(url, headers, null, new CommonCallback(url, response, adapter));
    }

    @Override
    public void post(String url, JSONObject jsonParams, HttpResponse response) {
        // The JSON overload sends no extra headers.
        innerPostJson(url, null, jsonParams, new CommonCallback(url, response, adapter));
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, String> mapParams, HttpResponse response) {
        innerPostMap(url, headers, mapParams, new CommonCallback(url, response, adapter));
    }

    @Override
    public void download(String url, Map<String, String> headers, String filePath, DownloadCallback callback) {
        innerGet(url, headers, new CommonDownloadCallback(url, filePath, callback, adapter));
    }

    @Override
    public void upload(String url, Map<String, String> headers, Map<String, String> mapParams, UploadCallback callback) {
        // UploadCallback is accepted where CommonCallback expects an HttpResponse, so it receives
        // the same (code, JSON object) result; the map goes out as ordinary form fields.
        innerPostMap(url, headers, mapParams, new CommonCallback(url, callback, adapter));
    }

    private void innerGet(final String url, Map<String, String> headers, final Callback callback) {
        adapter.getLog().i(TAG, "get url = " + url);

        Request.Builder builder = new Request.Builder().url(url);

        // A null map adds no headers, and entries whose value is null are left out.
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value != null) {
                    builder.addHeader(key, value);
                }
            }
        }

        Request request = builder.build();

        // enqueue returns at once; this anonymous callback runs on an OkHttp thread, logs the
        // outcome, then forwards it unchanged.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                adapter.getLog().i(TAG, "url = " + url + ", onFailure e = " + e);
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                adapter.getLog().i(TAG, "url = " + url +", onResponse code = " + response.code());
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * Shares the public name post but is told apart by its RequestBody parameter; both
     * innerPostJson and innerPostMap end here.
     */
    private void post(String url, Map<String, String> headers, RequestBody body, final Callback callback) {

        adapter.getLog().i(TAG, "post url = " + url);

        Request.Builder builder = new Request.Builder().url(url);

        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value != null) {
                    builder.addHeader(key, value);
                }
            }
        }

        Request request = builder
                .post(body)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                adapter.getLog().i(TAG, "url = " + url +", onFailure e = " + e);
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                adapter.getLog().i(TAG, "url = " + url + ", onResponse code = " + response.code());
                callback.onResponse(call, response);
            }
        });
    }

    private void innerPostJson(String url, Map<String, String> headers, JSONObject params, final Callback callback) {
        // Serialises params with toString and sends it as a JSON body with a UTF-8 charset.
        post(url, headers, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()), callback);
    }

    private void innerPostMap(String url, Map<String, String> headers, Map<String, String> params, final Callback callback) {

        FormBody.Builder builder = new FormBody.Builder();

        // A null map or null values leave fields out; with none left, the body is an empty form.
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    builder.add(key, value);
                }
            }
        }

        post(url, headers, builder.build(), callback);
    }

    @Override
    public void clearEventOutput() {

    }

    @Override
    public void onDestroy() {
        if (mOkHttpClient != null) {
            // cancelAll stops both queued and running calls made through this client.
            mOkHttpClient.dispatcher().cancelAll();
        }
    }


    private void initOkHttpClient() {
        // The client is built only once; connect, read and write timeouts are 60 * 1000 ms each,
        // which is 60 seconds.
        if (mOkHttpClient == null) {
            mOkHttpClient =  new OkHttpClient.Builder()
                    //设置连接超时、读超时、写超时时间
                    .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                    .build();
        }
    }
}
